/*
 * Binds the location picker's text input and result list, forwards every list item click with all
 * four arguments to choosePlace, and wires the back button to back(). The list view is both a
 * field and a click source, so it is cast to AdapterView to attach the item listener.
 */
package com.dalvavel.map.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvavel.map.R;

/**
 * Binds MylocActivity's input, result list with its item click, and back button.
 */
public class MylocActivity$$ViewBinder<T extends MylocActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.myloc_input, "field 'editText'");
    target.editText = finder.castView(view, R.id.myloc_input, "field 'editText'");
    // One lookup serves both the field and the item-click method; the description names both for
    // the error raised when the id is missing.
    view = finder.findRequiredView(source, R.id.myloc_listview, "field 'listView' and method 'choosePlace'");
    target.listView = finder.castView(view, R.id.myloc_listview, "field 'listView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.choosePlace(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.myloc_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.editText = null;
    target.listView = null;
  }
}
