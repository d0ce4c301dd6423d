/*
 * Wires a RouteSearchHeader to its inflated layout through ButterKnife. bind looks up six required
 * icon and label views by resource id and casts them into the header's fields. It also gives each
 * of the three mode buttons a click listener that forwards to the matching header method. unbind
 * clears the six fields again. The header's init runs bind through ButterKnife.bind(this, view),
 * so the fields are filled before any click handler can read them.
 */
package com.dalvavel.map.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvavel.map.R;

/**
 * The type bound lets one binder serve RouteSearchHeader and any subclass, since it only touches
 * fields and methods the header declares.
 */
public class RouteSearchHeader$$ViewBinder<T extends RouteSearchHeader> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, so a layout missing any of these
    // views fails at bind time instead of leaving a null field; the quoted description is used in
    // that error.
    view = finder.findRequiredView(source, R.id.route_search_button_public_trans_text, "field 'route_search_button_public_trans_text'");
    target.route_search_button_public_trans_text = finder.castView(view, R.id.route_search_button_public_trans_text, "field 'route_search_button_public_trans_text'");
    view = finder.findRequiredView(source, R.id.route_search_button_public_trans_icon, "field 'route_search_button_public_trans_icon'");
    target.route_search_button_public_trans_icon = finder.castView(view, R.id.route_search_button_public_trans_icon, "field 'route_search_button_public_trans_icon'");
    view = finder.findRequiredView(source, R.id.route_search_button_taxi_text, "field 'route_search_button_taxi_text'");
    target.route_search_button_taxi_text = finder.castView(view, R.id.route_search_button_taxi_text, "field 'route_search_button_taxi_text'");
    view = finder.findRequiredView(source, R.id.route_search_button_taxi_icon, "field 'route_search_button_taxi_icon'");
    target.route_search_button_taxi_icon = finder.castView(view, R.id.route_search_button_taxi_icon, "field 'route_search_button_taxi_icon'");
    view = finder.findRequiredView(source, R.id.route_search_button_walk_text, "field 'route_search_button_walk_text'");
    target.route_search_button_walk_text = finder.castView(view, R.id.route_search_button_walk_text, "field 'route_search_button_walk_text'");
    view = finder.findRequiredView(source, R.id.route_search_button_walk_icon, "field 'route_search_button_walk_icon'");
    target.route_search_button_walk_icon = finder.castView(view, R.id.route_search_button_walk_icon, "field 'route_search_button_walk_icon'");
    // The button containers are looked up only to receive listeners and are not stored;
    // DebouncingOnClickListener ignores a repeat click that arrives before the previous one has
    // been handled, so a quick double tap reaches publicButtonClick once.
    view = finder.findRequiredView(source, R.id.route_search_button_public_trans, "method 'publicButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.publicButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.route_search_button_taxi, "method 'taxiButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.taxiButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.route_search_button_walk, "method 'walkButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.walkButtonClick();
      }
    });
  }

  /**
   * Only the six view fields are cleared; the click listeners attached in bind stay on the button
   * views and still reference the target.
   */
  @Override public void unbind(T target) {
    target.route_search_button_public_trans_text = null;
    target.route_search_button_public_trans_icon = null;
    target.route_search_button_taxi_text = null;
    target.route_search_button_taxi_icon = null;
    target.route_search_button_walk_text = null;
    target.route_search_button_walk_icon = null;
  }
}
