/*
 * Wires a RouteWalkActivity's views into its fields and hooks up its back button. bind looks up
 * each required id in source through the finder, casts the view to the field's type and stores it
 * on target; unbind later clears the same seven fields.
 */
package com.dalvavel.map.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvavel.map.R;

public class RouteWalkActivity$$ViewBinder<T extends RouteWalkActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source. The text names the field in that
    // error, and castView reuses it if the view has the wrong type.
    view = finder.findRequiredView(source, R.id.route_walk_map_toolbar, "field 'mapToolbar'");
    target.mapToolbar = finder.castView(view, R.id.route_walk_map_toolbar, "field 'mapToolbar'");
    view = finder.findRequiredView(source, R.id.route_walk_map_toolbar_scale, "field 'mapScaleToolbar'");
    target.mapScaleToolbar = finder.castView(view, R.id.route_walk_map_toolbar_scale, "field 'mapScaleToolbar'");
    view = finder.findRequiredView(source, R.id.route_walk_map_scale_view, "field 'mapScaleView'");
    target.mapScaleView = finder.castView(view, R.id.route_walk_map_scale_view, "field 'mapScaleView'");
    view = finder.findRequiredView(source, R.id.route_walk_type_header, "field 'typeHeader'");
    target.typeHeader = finder.castView(view, R.id.route_walk_type_header, "field 'typeHeader'");
    view = finder.findRequiredView(source, R.id.route_walk_desc, "field 'route_walkTextView'");
    target.route_walkTextView = finder.castView(view, R.id.route_walk_desc, "field 'route_walkTextView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.map, "field 'map'");
    target.map = finder.castView(view, R.id.map, "field 'map'");
    // The back view is looked up only for its listener, so no field holds it. The debouncing
    // listener drops a tap that follows another too closely, then calls back().
    view = finder.findRequiredView(source, R.id.route_walk_back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * Only the field references are cleared; the click listener set in bind stays on the back view.
   */
  @Override public void unbind(T target) {
    target.mapToolbar = null;
    target.mapScaleToolbar = null;
    target.mapScaleView = null;
    target.typeHeader = null;
    target.route_walkTextView = null;
    target.progressBar = null;
    target.map = null;
  }
}
