/*
 * Fills a search-history row holder with its text view and divider, both looked up by id in the
 * row view.
 */
package com.dalvavel.map.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvavel.map.R;

public class SearchActivity$SearchHistoryAdapter$ViewHolder$$ViewBinder<T extends SearchActivity.SearchHistoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_search_histroy_textview, "field 'textView_history'");
    target.textView_history = finder.castView(view, R.id.main_search_histroy_textview, "field 'textView_history'");
    view = finder.findRequiredView(source, R.id.main_search_histroy_divider, "field 'divider'");
    // The divider is used as a plain View, so it is stored without a cast.
    target.divider = view;
  }

  @Override public void unbind(T target) {
    target.textView_history = null;
    target.divider = null;
  }
}
