/*
 * Binds the views of a PlaceMapActivity to its fields and hooks its click handlers to buttons.
 * bind looks up each required view in source by resource id and casts it into the matching field.
 * It then gives four buttons debounced click listeners that call back, gotoList,
 * gotoSearchRouteFrom and gotoSearchRouteTo on the activity. unbind clears only the six view
 * fields.
 */
package com.dalvavel.map.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvavel.map.R;
import com.dalvavel.map.widget.MapScaleToolbar;
import com.dalvavel.map.widget.MapToolbar;
import com.dalvavel.map.widget.MyMapView;
import com.dalvavel.map.widget.ScaleView;

public class PlaceMapActivity$$ViewBinder<T extends PlaceMapActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in source, and the quoted text names the field or
    // method in that error. Every view here must exist in the layout.
    view = finder.findRequiredView(source, R.id.place_map_title, "field 'textView_title'");
    target.textView_title = finder.castView(view, R.id.place_map_title, "field 'textView_title'");
    view = finder.findRequiredView(source, R.id.place_map_name, "field 'textView_name'");
    target.textView_name = finder.castView(view, R.id.place_map_name, "field 'textView_name'");
    view = finder.findRequiredView(source, R.id.place_map_toolbar, "field 'mapToolbar'");
    target.mapToolbar = finder.castView(view, R.id.place_map_toolbar, "field 'mapToolbar'");
    view = finder.findRequiredView(source, R.id.place_map_toolbar_scale, "field 'mapScaleToolbar'");
    target.mapScaleToolbar = finder.castView(view, R.id.place_map_toolbar_scale, "field 'mapScaleToolbar'");
    view = finder.findRequiredView(source, R.id.place_map_scale_view, "field 'mapScaleView'");
    target.mapScaleView = finder.castView(view, R.id.place_map_scale_view, "field 'mapScaleView'");
    view = finder.findRequiredView(source, R.id.map, "field 'map'");
    target.map = finder.castView(view, R.id.map, "field 'map'");
    view = finder.findRequiredView(source, R.id.place_map_back, "method 'back'");
    // A DebouncingOnClickListener drops clicks that come in quick succession after one is handled,
    // so a fast double tap does not call back() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.place_map_list, "method 'gotoList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoList();
      }
    });
    view = finder.findRequiredView(source, R.id.place_map_from, "method 'gotoSearchRouteFrom'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoSearchRouteFrom();
      }
    });
    view = finder.findRequiredView(source, R.id.place_map_goto, "method 'gotoSearchRouteTo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoSearchRouteTo();
      }
    });
  }

  /**
   * Only the view fields are set to null here; the click listeners stay attached to their views
   * and still refer to target.
   */
  @Override public void unbind(T target) {
    target.textView_title = null;
    target.textView_name = null;
    target.mapToolbar = null;
    target.mapScaleToolbar = null;
    target.mapScaleView = null;
    target.map = null;
  }
}
