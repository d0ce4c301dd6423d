/*
 * Connects one row's ViewHolder to its row view. bind finds the name text view and the two route
 * buttons by id, stores them in the holder, and gives each button a debouncing listener. The
 * listeners call gotoSearchRouteFrom or gotoSearchRouteTo on that same holder, which holds the
 * row's current place. unbind clears all three fields.
 */
package com.dalvavel.map.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvavel.map.R;

public class PlaceListActivity$PlaceListAdapter$ViewHolder$$ViewBinder<T extends com.dalvavel.map.activity.PlaceListActivity.PlaceListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_search_palce_name, "field 'textView_place_name'");
    target.textView_place_name = finder.castView(view, R.id.item_search_palce_name, "field 'textView_place_name'");
    view = finder.findRequiredView(source, R.id.item_search_palce_gofrom, "field 'button_from' and method 'gotoSearchRouteFrom'");
    // The button fields are typed as plain View, so the found view is stored without a cast.
    target.button_from = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.gotoSearchRouteFrom();
      }
    });
    view = finder.findRequiredView(source, R.id.item_search_palce_goto, "field 'button_to' and method 'gotoSearchRouteTo'");
    target.button_to = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.gotoSearchRouteTo();
      }
    });
  }

  /**
   * After this the holder's click methods still run from the listeners, but the holder no longer
   * holds the row views.
   */
  @Override public void unbind(T target) {
    target.textView_place_name = null;
    target.button_from = null;
    target.button_to = null;
  }
}
