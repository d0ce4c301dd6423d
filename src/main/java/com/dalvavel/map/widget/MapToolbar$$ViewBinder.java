/*
 * Binds the map toolbar's location, full-scene and bus buttons to its fields by resource id. Each
 * button's clicks go to the matching toggle method (locate, fullscene, bus), and unbind clears the
 * three fields.
 */
package com.dalvavel.map.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvavel.map.R;

public class MapToolbar$$ViewBinder<T extends MapToolbar> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field and method names if the layout lacks this id,
    // so the toolbar layout must contain all three buttons.
    view = finder.findRequiredView(source, R.id.maptoolbar_button_location, "field 'main_button_location' and method 'locate'");
    target.main_button_location = finder.castView(view, R.id.maptoolbar_button_location, "field 'main_button_location'");
    // The debouncing listener drops clicks that arrive before its posted re-enable runs, so a
    // burst of taps toggles the state only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.locate();
      }
    });
    view = finder.findRequiredView(source, R.id.maptoolbar_button_fullscene, "field 'main_button_fullscene' and method 'fullscene'");
    target.main_button_fullscene = finder.castView(view, R.id.maptoolbar_button_fullscene, "field 'main_button_fullscene'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.fullscene();
      }
    });
    view = finder.findRequiredView(source, R.id.maptoolbar_button_bus, "field 'main_button_bus' and method 'bus'");
    target.main_button_bus = finder.castView(view, R.id.maptoolbar_button_bus, "field 'main_button_bus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bus();
      }
    });
  }

  @Override public void unbind(T target) {
    target.main_button_location = null;
    target.main_button_fullscene = null;
    target.main_button_bus = null;
  }
}
