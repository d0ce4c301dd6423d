/*
 * Wires RouteSearchActivity to its layout. bind looks up each required view in source by resource
 * id and stores thirteen of them in the target's fields. It also attaches listeners that forward
 * touches, list item clicks and button clicks to the target's methods. unbind sets those same
 * thirteen fields back to null. The fields and handler methods are reached directly by name, so
 * they must stay non-private and keep the names used here. Listeners stay on the views after
 * unbind; only the field references are dropped.
 */
package com.dalvavel.map.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvavel.map.R;

/**
 * The bound on T lets this binder serve RouteSearchActivity and any subclass, since every access
 * goes through members RouteSearchActivity declares.
 */
public class RouteSearchActivity$$ViewBinder<T extends RouteSearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because the anonymous listeners below capture it and call it after bind
   * returns. The single view variable is overwritten by each lookup, so each listener must be
   * attached right after the lookup it belongs to.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not found in source, and the quoted description is
    // used in that failure. castView then checks that the view has the field's type.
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
    // This edit text is both stored in a field and given a touch listener, so its description
    // names both.
    view = finder.findRequiredView(source, R.id.route_search_edittext_start, "field 'route_search_start_edittext' and method 'onSearchStartEditTextTouch'");
    target.route_search_start_edittext = finder.castView(view, R.id.route_search_edittext_start, "field 'route_search_start_edittext'");
    // The listener returns the target's answer. Android treats false as not consumed, so the edit
    // text still handles the touch itself, for example to take focus.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View p0, MotionEvent p1) {
        return target.onSearchStartEditTextTouch();
      }
    });
    view = finder.findRequiredView(source, R.id.route_search_edittext_end, "field 'route_search_end_edittext' and method 'onSearchEndEditTextTouch'");
    target.route_search_end_edittext = finder.castView(view, R.id.route_search_edittext_end, "field 'route_search_end_edittext'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View p0, MotionEvent p1) {
        return target.onSearchEndEditTextTouch();
      }
    });
    // These panel fields are declared as plain View, so the found view is stored without castView.
    view = finder.findRequiredView(source, R.id.route_search_history, "field 'search_history_view'");
    target.search_history_view = view;
    view = finder.findRequiredView(source, R.id.route_search_place_history, "field 'search_places_view'");
    target.search_places_view = view;
    view = finder.findRequiredView(source, R.id.route_search_history_listview, "field 'search_history_listview' and method 'onRouteHistoryItemClick'");
    // The view is cast to AdapterView to attach the item-click listener, so this id must name a
    // list-type view. The listener passes all four callback arguments on unchanged, so the target
    // gets the raw row position, including the position of any footer row.
    target.search_history_listview = finder.castView(view, R.id.route_search_history_listview, "field 'search_history_listview'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onRouteHistoryItemClick(p0, p1, p2, p3);
      }
    });
    view = finder.findRequiredView(source, R.id.route_search_place_history_listview, "field 'search_places_listview' and method 'onRoutePlaceHistoryItemClick'");
    target.search_places_listview = finder.castView(view, R.id.route_search_place_history_listview, "field 'search_places_listview'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onRoutePlaceHistoryItemClick(p0, p1, p2, p3);
      }
    });
    view = finder.findRequiredView(source, R.id.route_search_place_temp_listview, "field 'route_search_place_temp_listview' and method 'onRoutePlaceNetoworkTempItemClick'");
    target.route_search_place_temp_listview = finder.castView(view, R.id.route_search_place_temp_listview, "field 'route_search_place_temp_listview'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onRoutePlaceNetoworkTempItemClick(p0, p1, p2, p3);
      }
    });
    // Click-only views get no field, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.route_search_button_my_location, "method 'selectMyloc'");
    // ButterKnife's debouncing listener ignores a click that follows another too quickly and calls
    // doClick for the others.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectMyloc();
      }
    });
    view = finder.findRequiredView(source, R.id.route_search_button_select_position, "method 'selectPositon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectPositon();
      }
    });
    // The search button only forwards the click; startSearchRoute itself checks that both ends are
    // set.
    view = finder.findRequiredView(source, R.id.route_search_button, "method 'startSearchRoute'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.startSearchRoute();
      }
    });
    view = finder.findRequiredView(source, R.id.route_search_start_clear_icon, "method 'clearStart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clearStart();
      }
    });
    view = finder.findRequiredView(source, R.id.route_search_end_clear_icon, "method 'clearEnd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clearEnd();
      }
    });
    view = finder.findRequiredView(source, R.id.route_search_button_switch, "method 'switchStartAndEnd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.switchStartAndEnd();
      }
    });
    view = finder.findRequiredView(source, R.id.route_search_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    // Each mode button only forwards the click; the target restyles the six icon and text fields
    // bound at the top of bind.
    view = finder.findRequiredView(source, R.id.route_search_button_public_trans, "method 'publicButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.publicButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.route_search_button_taxi, "method 'taxiButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.taxiButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.route_search_button_walk, "method 'walkButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.walkButtonClick();
      }
    });
  }

  /**
   * Nulls exactly the thirteen fields that bind assigned, in the same order.
   */
  @Override public void unbind(T target) {
    target.route_search_button_public_trans_text = null;
    target.route_search_button_public_trans_icon = null;
    target.route_search_button_taxi_text = null;
    target.route_search_button_taxi_icon = null;
    target.route_search_button_walk_text = null;
    target.route_search_button_walk_icon = null;
    target.route_search_start_edittext = null;
    target.route_search_end_edittext = null;
    target.search_history_view = null;
    target.search_places_view = null;
    target.search_history_listview = null;
    target.search_places_listview = null;
    target.route_search_place_temp_listview = null;
  }
}
