/*
 * Connects the views of a route-map layout to the target activity's fields and gives three
 * clickable views their handler methods. bind finds each id with findRequiredView, casts the view
 * to the field's declared type and stores it. The quoted descriptions appear only in the error
 * raised when a view is missing. Clicks go through DebouncingOnClickListener, so a repeat tap in
 * the same burst is dropped. unbind later clears the stored fields.
 */
package com.dalvavel.map.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvavel.map.R;

public class RoutePublicMapActivity$$ViewBinder<T extends RoutePublicMapActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs once per binding, after the layout has been set; any id missing from the layout makes
     * the whole bind fail instead of leaving that field null.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.route_public_map_toolbar, "field 'mapToolbar'");
        target.mapToolbar = finder.castView(view, R.id.route_public_map_toolbar, "field 'mapToolbar'");
        view = finder.findRequiredView(source, R.id.route_public_map_toolbar_scale, "field 'mapScaleToolbar'");
        target.mapScaleToolbar = finder.castView(view, R.id.route_public_map_toolbar_scale, "field 'mapScaleToolbar'");
        view = finder.findRequiredView(source, R.id.route_pubic_map_scale_view, "field 'mapScaleView'");
        target.mapScaleView = finder.castView(view, R.id.route_pubic_map_scale_view, "field 'mapScaleView'");
        view = finder.findRequiredView(source, R.id.route_public_map_route_name, "field 'textView_name'");
        target.textView_name = finder.castView(view, R.id.route_public_map_route_name, "field 'textView_name'");
        view = finder.findRequiredView(source, R.id.route_public_map_route_detail_detail, "field 'textView_detail'");
        target.textView_detail = finder.castView(view, R.id.route_public_map_route_detail_detail, "field 'textView_detail'");
        view = finder.findRequiredView(source, R.id.route_public_map_route_detail_time, "field 'textView_time'");
        target.textView_time = finder.castView(view, R.id.route_public_map_route_detail_time, "field 'textView_time'");
        view = finder.findRequiredView(source, R.id.route_public_map_route_detail_distance, "field 'textView_distance'");
        target.textView_distance = finder.castView(view, R.id.route_public_map_route_detail_distance, "field 'textView_distance'");
        view = finder.findRequiredView(source, R.id.route_public_map_route_detail_walk_distance, "field 'textView_walk_distance'");
        target.textView_walk_distance = finder.castView(view, R.id.route_public_map_route_detail_walk_distance, "field 'textView_walk_distance'");
        // One lookup serves both purposes here: the view is stored in a field and also gets a
        // click handler that calls routeButtonBack.
        view = finder.findRequiredView(source, R.id.route_public_map_button, "field 'route_public_map_button' and method 'routeButtonBack'");
        target.route_public_map_button = finder.castView(view, R.id.route_public_map_button, "field 'route_public_map_button'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.routeButtonBack();
            }
        });
        // The map view is looked up and cast the same way as the text views, so its layout class
        // must match the field's declared type or the cast fails.
        view = finder.findRequiredView(source, R.id.map, "field 'map'");
        target.map = finder.castView(view, R.id.map, "field 'map'");
        // The detail panel and the back view only get click handlers and have no field, so unbind
        // has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.route_public_map_route_detail, "method 'gotoRoutePublicDetailActivity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.gotoRoutePublicDetailActivity();
            }
        });
        view = finder.findRequiredView(source, R.id.route_public_map_back, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.back();
            }
        });
    }

    /**
     * Nulls the ten view fields assigned in bind, so the activity stops holding those views; the
     * click listeners attached in bind are not removed here.
     */
    @Override public void unbind(T target) {
        target.mapToolbar = null;
        target.mapScaleToolbar = null;
        target.mapScaleView = null;
        target.textView_name = null;
        target.textView_detail = null;
        target.textView_time = null;
        target.textView_distance = null;
        target.textView_walk_distance = null;
        target.route_public_map_button = null;
        target.map = null;
    }
}
