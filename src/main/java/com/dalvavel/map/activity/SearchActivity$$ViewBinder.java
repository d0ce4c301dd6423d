/*
 * Wires SearchActivity's history list and text box into its fields, and routes their events and
 * the taps on two buttons to its methods. Each view is found by id in source and must exist.
 */
package com.dalvavel.map.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvavel.map.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_history_listview, "field 'listView' and method 'gotoHistorySearch'");
    target.listView = finder.castView(view, R.id.search_history_listview, "field 'listView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.gotoHistorySearch(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.search_input_edittext, "field 'editText' and method 'startSearchAction'");
    target.editText = finder.castView(view, R.id.search_input_edittext, "field 'editText'");
    ((TextView) view).setOnEditorActionListener(
      new TextView.OnEditorActionListener() {
        @Override public boolean onEditorAction(
          TextView p0,
          int p1,
          KeyEvent p2
        ) {
          return target.startSearchAction(p0, p1, p2);
        }
      });
    // The back and search buttons keep no field. Each tap goes through a debouncing listener to
    // back() or startSearch().
    view = finder.findRequiredView(source, R.id.search_button_back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.search_button, "method 'startSearch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.startSearch();
        }
      });
  }

  /**
   * Clears the two field references; all four listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.editText = null;
  }
}
