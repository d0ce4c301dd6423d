/*
 * Connects a ChoosePointActivity's views to its fields and its back button to back(), through
 * ButterKnife's Finder. Each lookup uses findRequiredView, so a layout lacking any of these ids
 * fails at bind time rather than leaving a null field, and castView checks each view against its
 * field's type.
 */
package com.dalvavel.map.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvavel.map.R;

/**
 * Binds ChoosePointActivity's title, map views and back button.
 */
public class ChoosePointActivity$$ViewBinder<T extends ChoosePointActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.choose_point_title, "field 'textView_title'");
    target.textView_title = finder.castView(view, R.id.choose_point_title, "field 'textView_title'");
    view = finder.findRequiredView(source, R.id.choose_point_toolbar_scale, "field 'mapScaleToolbar'");
    target.mapScaleToolbar = finder.castView(view, R.id.choose_point_toolbar_scale, "field 'mapScaleToolbar'");
    view = finder.findRequiredView(source, R.id.choose_point_scale_view, "field 'mapScaleView'");
    target.mapScaleView = finder.castView(view, R.id.choose_point_scale_view, "field 'mapScaleView'");
    view = finder.findRequiredView(source, R.id.map, "field 'map'");
    target.map = finder.castView(view, R.id.map, "field 'map'");
    // The back button is kept in no field; only its click is wired, and the debouncing listener
    // ignores repeat clicks that come in quick succession.
    view = finder.findRequiredView(source, R.id.choose_point_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Clears the four fields set in bind; the click listener stays on the back button view.
   */
  @Override public void unbind(T target) {
    target.textView_title = null;
    target.mapScaleToolbar = null;
    target.mapScaleView = null;
    target.map = null;
  }
}
