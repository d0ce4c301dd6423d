/*
 * Wires the route-list screen's views and click handlers into a RoutePublicActivity instance. bind
 * looks up each required view by ID in the given source, stores it in the matching target field,
 * and attaches listeners that forward events to the target's handler methods. unbind clears only
 * the field references, so bind must run before any of those fields are read.
 */
package com.dalvavel.map.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvavel.map.R;

public class RoutePublicActivity$$ViewBinder<T extends com.dalvavel.map.activity.RoutePublicActivity> implements ButterKnife.ViewBinder<T> {
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the description string if the ID is absent from
    // the inflated layout, so layout and field must stay in step.
    view = finder.findRequiredView(source, R.id.route_public_type_header, "field 'typeHeader'");
    target.typeHeader = finder.castView(view, R.id.route_public_type_header, "field 'typeHeader'");
    // The list view is fetched once and used twice: as the listView field and as the source of
    // item clicks.
    view = finder.findRequiredView(source, R.id.route_public_listview, "field 'listView' and method 'gotoRoutePublicMapActivity'");
    target.listView = finder.castView(view, R.id.route_public_listview, "field 'listView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.gotoRoutePublicMapActivity(
            p0,
            p1,
            p2,
            p3
          );
        }
      });
    view = finder.findRequiredView(source, R.id.route_public_type_recommended, "field 'textView_recommended' and method 'orderByRecommended'");
    target.textView_recommended = finder.castView(view, R.id.route_public_type_recommended, "field 'textView_recommended'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a fast double tap re-sorts only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.orderByRecommended();
        }
      });
    view = finder.findRequiredView(source, R.id.route_public_type_change, "field 'textView_change' and method 'orderByChange'");
    target.textView_change = finder.castView(view, R.id.route_public_type_change, "field 'textView_change'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.orderByChange();
        }
      });
    view = finder.findRequiredView(source, R.id.route_public_type_time, "field 'textView_time' and method 'orderByTime'");
    target.textView_time = finder.castView(view, R.id.route_public_type_time, "field 'textView_time'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.orderByTime();
        }
      });
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    // The back view is bound only for its click handler, so no field receives it and unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.route_public_back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * Only the fields are nulled; listeners set in bind stay on the views and still hold the target.
   */
  public void unbind(T target) {
    target.typeHeader = null;
    target.listView = null;
    target.textView_recommended = null;
    target.textView_change = null;
    target.textView_time = null;
    target.progressBar = null;
  }
}
