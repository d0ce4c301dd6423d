/*
 * Binds the route-history row holder's textView to its text view by id when a row is inflated, and
 * clears that field in unbind.
 */
package com.dalvavel.map.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvavel.map.R;

public class RouteSearchActivity$RouteHistroyAdapter$ViewHolder$$ViewBinder<T extends RouteSearchActivity.RouteHistroyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.route_search_histroy_textview, "field 'textView'");
    target.textView = finder.castView(view, R.id.route_search_histroy_textview, "field 'textView'");
  }

  @Override public void unbind(T target) {
    target.textView = null;
  }
}
