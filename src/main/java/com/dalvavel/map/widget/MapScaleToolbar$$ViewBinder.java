/*
 * Binds the scale toolbar's two zoom buttons and its scale label to the toolbar's fields by
 * resource id. It routes clicks on the buttons to ZoomIn and ZoomOut, and unbind clears the fields
 * again.
 */
package com.dalvavel.map.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvavel.map.R;

public class MapScaleToolbar$$ViewBinder<T extends MapScaleToolbar> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field and the method, for the error the finder reports when no
    // view with this id is found.
    view = finder.findRequiredView(source, R.id.maptoolbar_button_zoomin, "field 'button_zoomIn' and method 'ZoomIn'");
    target.button_zoomIn = finder.castView(view, R.id.maptoolbar_button_zoomin, "field 'button_zoomIn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ZoomIn();
      }
    });
    view = finder.findRequiredView(source, R.id.maptoolbar_button_zoomout, "field 'button_zoomOut' and method 'ZoomOut'");
    target.button_zoomOut = finder.castView(view, R.id.maptoolbar_button_zoomout, "field 'button_zoomOut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ZoomOut();
      }
    });
    view = finder.findRequiredView(source, R.id.maptoolbar_scale_text, "field 'scaleText'");
    target.scaleText = finder.castView(view, R.id.maptoolbar_scale_text, "field 'scaleText'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the target's references to the inflated views, while the click
    // listeners set in bind stay attached to those views.
    target.button_zoomIn = null;
    target.button_zoomOut = null;
    target.scaleText = null;
  }
}
