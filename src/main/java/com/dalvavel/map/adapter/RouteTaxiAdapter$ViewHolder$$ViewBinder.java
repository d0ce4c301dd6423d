/*
 * Fills a RouteTaxiAdapter row holder's icon and description fields from the row view, failing at
 * bind time when either id is missing or a view has another type; unbind nulls both fields.
 */
package com.dalvavel.map.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvavel.map.R;

/**
 * Applied to a ViewHolder with its row view as the source.
 */
public class RouteTaxiAdapter$ViewHolder$$ViewBinder<T extends RouteTaxiAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_route_taxi_icon, "field 'imageView_icon'");
    target.imageView_icon = finder.castView(view, R.id.item_route_taxi_icon, "field 'imageView_icon'");
    view = finder.findRequiredView(source, R.id.item_route_taxi_desc, "field 'textView_desc'");
    target.textView_desc = finder.castView(view, R.id.item_route_taxi_desc, "field 'textView_desc'");
  }

  @Override public void unbind(T target) {
    target.imageView_icon = null;
    target.textView_desc = null;
  }
}
