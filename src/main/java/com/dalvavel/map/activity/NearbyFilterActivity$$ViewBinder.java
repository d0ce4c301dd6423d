/*
 * Connects a NearbyFilterActivity to its layout. bind looks up each required view by id in source
 * and casts it into the matching field, then attaches debouncing click listeners that call the
 * activity's back() and showMap(). unbind clears the three view fields so the activity stops
 * referring to those views.
 */
package com.dalvavel.map.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvavel.map.R;
import com.dalvavel.map.widget.DropDownMenu;

public class NearbyFilterActivity$$ViewBinder<T extends com.dalvavel.map.activity.NearbyFilterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout has no view with this id, and the quoted text names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.nearby_filter_dropDownMenu, "field 'dropDownMenu'");
    target.dropDownMenu = finder.castView(view, R.id.nearby_filter_dropDownMenu, "field 'dropDownMenu'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.nearby_filter_title, "field 'textView_title'");
    target.textView_title = finder.castView(view, R.id.nearby_filter_title, "field 'textView_title'");
    view = finder.findRequiredView(source, R.id.nearby_filter_back, "method 'back'");
    // The debouncing listener drops a click that comes too soon after another, so a quick double
    // tap runs back() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.nearby_filter_button_map, "method 'showMap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.showMap();
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners stay set on the views themselves.
   */
  @Override public void unbind(T target) {
    target.dropDownMenu = null;
    target.progressBar = null;
    target.textView_title = null;
  }
}
