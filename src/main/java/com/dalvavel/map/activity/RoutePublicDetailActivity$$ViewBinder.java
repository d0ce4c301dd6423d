/*
 * Wires the route-detail screen's views and its two click targets into a RoutePublicDetailActivity
 * instance. bind finds each required view by ID, stores six of them in target fields, and attaches
 * debounced listeners to the back and map views. unbind clears those six fields but leaves the
 * listeners in place.
 */
package com.dalvavel.map.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvavel.map.R;

public class RoutePublicDetailActivity$$ViewBinder<T extends com.dalvavel.map.activity.RoutePublicDetailActivity> implements ButterKnife.ViewBinder<T> {
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing ID makes findRequiredView raise an error that quotes this description, so the
    // layout and the field names must agree.
    view = finder.findRequiredView(source, R.id.route_public_detail_title, "field 'textView_name'");
    target.textView_name = finder.castView(view, R.id.route_public_detail_title, "field 'textView_name'");
    view = finder.findRequiredView(source, R.id.route_public_detail_desc, "field 'textView_detail'");
    target.textView_detail = finder.castView(view, R.id.route_public_detail_desc, "field 'textView_detail'");
    view = finder.findRequiredView(source, R.id.route_public_detail_time, "field 'textView_time'");
    target.textView_time = finder.castView(view, R.id.route_public_detail_time, "field 'textView_time'");
    view = finder.findRequiredView(source, R.id.route_public_detail_distance, "field 'textView_distance'");
    target.textView_distance = finder.castView(view, R.id.route_public_detail_distance, "field 'textView_distance'");
    view = finder.findRequiredView(source, R.id.route_public_detail_walk_distance, "field 'textView_walk_distance'");
    target.textView_walk_distance = finder.castView(view, R.id.route_public_detail_walk_distance, "field 'textView_walk_distance'");
    view = finder.findRequiredView(source, R.id.route_public_detail_listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.route_public_detail_listview, "field 'listView'");
    // The back and map views are used only for their click handlers and get no fields, which is
    // why unbind never touches them.
    view = finder.findRequiredView(source, R.id.route_public_detail_back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.route_public_detail_map, "method 'gotoMap'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.gotoMap();
        }
      });
  }

  /**
   * These are the same six fields assigned in bind, cleared in the same order.
   */
  public void unbind(T target) {
    target.textView_name = null;
    target.textView_detail = null;
    target.textView_time = null;
    target.textView_distance = null;
    target.textView_walk_distance = null;
    target.listView = null;
  }
}
