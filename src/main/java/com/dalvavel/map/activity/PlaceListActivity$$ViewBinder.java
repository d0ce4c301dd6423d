/*
 * Connects a PlaceListActivity to its layout. bind finds the title text view and the list view by
 * id and casts them into fields, routes the list's item clicks to gotoPlaceMapByItem with all four
 * arguments, and attaches debouncing click listeners that call back() and gotoPlaceMapActivity().
 * unbind clears the two fields.
 */
package com.dalvavel.map.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvavel.map.R;

public class PlaceListActivity$$ViewBinder<T extends com.dalvavel.map.activity.PlaceListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_place_title, "field 'textView_title'");
    target.textView_title = finder.castView(view, R.id.search_place_title, "field 'textView_title'");
    // One lookup serves both the listView field and the item-click handler, so a missing id fails
    // for both.
    view = finder.findRequiredView(source, R.id.search_place_listview, "field 'listView' and method 'gotoPlaceMapByItem'");
    // The same view is then cast to AdapterView to set the item listener.
    target.listView = finder.castView(view, R.id.search_place_listview, "field 'listView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.gotoPlaceMapByItem(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.search_place_back, "method 'back'");
    // Debouncing ignores a second click arriving right after the first, so back() runs once per
    // tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.search_place_map, "method 'gotoPlaceMapActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.gotoPlaceMapActivity();
      }
    });
  }

  /**
   * The listeners stay attached to the views; only the fields are cleared.
   */
  @Override public void unbind(T target) {
    target.textView_title = null;
    target.listView = null;
  }
}
