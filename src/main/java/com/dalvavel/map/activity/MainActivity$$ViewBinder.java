/*
 * Binds the main screen: four view fields (toolbar, scale toolbar, scale view and map) and three
 * click handlers that open the search, route search and nearby screens. Every view is fetched with
 * findRequiredView, so each id must exist in the layout, and castView checks each stored view
 * against its field's type.
 */
package com.dalvavel.map.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvavel.map.R;

/**
 * Binds MainActivity's map views and its search, route and nearby click handlers.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_toolbar, "field 'mapToolbar'");
    target.mapToolbar = finder.castView(view, R.id.main_toolbar, "field 'mapToolbar'");
    view = finder.findRequiredView(source, R.id.main_toolbar_scale, "field 'mapScaleToolbar'");
    target.mapScaleToolbar = finder.castView(view, R.id.main_toolbar_scale, "field 'mapScaleToolbar'");
    view = finder.findRequiredView(source, R.id.main_scale_view, "field 'mapScaleView'");
    target.mapScaleView = finder.castView(view, R.id.main_scale_view, "field 'mapScaleView'");
    view = finder.findRequiredView(source, R.id.map, "field 'map'");
    target.map = finder.castView(view, R.id.map, "field 'map'");
    // From here on the views are only wired for clicks and kept in no field, so unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.main_search, "method 'gotoSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.main_route, "method 'gotoRouteSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoRouteSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.main_nearby, "method 'gotoNearby'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoNearby();
      }
    });
  }

  /**
   * Clears the four fields set in bind; the three click listeners are left on their views.
   */
  @Override public void unbind(T target) {
    target.mapToolbar = null;
    target.mapScaleToolbar = null;
    target.mapScaleView = null;
    target.map = null;
  }
}
