/*
 * Binds one route row of RoutePublicAdapter to its ViewHolder. bind looks up the header, detail,
 * time, distance and walk-distance text views by id in the row view and stores them in the
 * holder's fields; no click handlers are set. The adapter creates the holder only when it inflates
 * a row and reads it back from the view's tag afterwards, writing route text into these five
 * fields each time.
 */
package com.dalvavel.map.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvavel.map.R;

public class RoutePublicAdapter$ViewHolder$$ViewBinder<T extends RoutePublicAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_route_public_header, "field 'textView_header'");
    target.textView_header = finder.castView(view, R.id.item_route_public_header, "field 'textView_header'");
    view = finder.findRequiredView(source, R.id.item_route_public_detail, "field 'textView_detail'");
    target.textView_detail = finder.castView(view, R.id.item_route_public_detail, "field 'textView_detail'");
    view = finder.findRequiredView(source, R.id.item_route_public_time, "field 'textView_time'");
    target.textView_time = finder.castView(view, R.id.item_route_public_time, "field 'textView_time'");
    view = finder.findRequiredView(source, R.id.item_route_public_distance, "field 'textView_distance'");
    target.textView_distance = finder.castView(view, R.id.item_route_public_distance, "field 'textView_distance'");
    view = finder.findRequiredView(source, R.id.item_route_public_walk_distance, "field 'textView_walk_distance'");
    target.textView_walk_distance = finder.castView(view, R.id.item_route_public_walk_distance, "field 'textView_walk_distance'");
  }

  /**
   * After unbind each field is null, so the holder must not be filled by getView again.
   */
  @Override public void unbind(T target) {
    target.textView_header = null;
    target.textView_detail = null;
    target.textView_time = null;
    target.textView_distance = null;
    target.textView_walk_distance = null;
  }
}
