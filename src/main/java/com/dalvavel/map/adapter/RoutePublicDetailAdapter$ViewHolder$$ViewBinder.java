/*
 * Binds one step row of RoutePublicDetailAdapter to its ViewHolder. It stores the icon image, the
 * description text and two divider views, each found by id in the row view.
 * RoutePublicDetailAdapter then switches the dividers' visibility and background per row.
 */
package com.dalvavel.map.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvavel.map.R;

public class RoutePublicDetailAdapter$ViewHolder$$ViewBinder<T extends RoutePublicDetailAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_route_public_detail_icon, "field 'imageView_icon'");
    target.imageView_icon = finder.castView(view, R.id.item_route_public_detail_icon, "field 'imageView_icon'");
    view = finder.findRequiredView(source, R.id.item_route_public_detail_desc, "field 'textView_desc'");
    target.textView_desc = finder.castView(view, R.id.item_route_public_detail_desc, "field 'textView_desc'");
    view = finder.findRequiredView(source, R.id.item_route_public_detail_icon_divider, "field 'view_icon_divider'");
    // There is no castView here because the field's type is View, so the found view is assigned as
    // it is.
    target.view_icon_divider = view;
    view = finder.findRequiredView(source, R.id.item_route_public_detail_divider, "field 'view_divider'");
    target.view_divider = view;
  }

  @Override public void unbind(T target) {
    target.imageView_icon = null;
    target.textView_desc = null;
    target.view_icon_divider = null;
    target.view_divider = null;
  }
}
