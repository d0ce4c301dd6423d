/*
 * Binds the search-result row holder's textView, using the same id as the place-history holder
 * because both adapters inflate the same row layout. unbind clears the field.
 */
package com.dalvavel.map.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvavel.map.R;

public class RouteSearchActivity$RoutePlaceTempAdapter$ViewHolder$$ViewBinder<T extends RouteSearchActivity.RoutePlaceTempAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.route_search_place_histroy_textview, "field 'textView'");
    target.textView = finder.castView(view, R.id.route_search_place_histroy_textview, "field 'textView'");
  }

  @Override public void unbind(T target) {
    target.textView = null;
  }
}
