/*
 * Connects RouteTaxiActivity's annotated fields and click handlers to the views of its inflated
 * layout. bind looks up each view by resource id in source, casts it to the field's declared type
 * and stores it on target. The footer and the back button also get click listeners that call back
 * into the activity. unbind later clears the same fields, so bind must run first and the layout
 * must contain every id.
 */
package com.dalvavel.map.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvavel.map.R;
import com.dalvavel.map.widget.MapScaleToolbar;
import com.dalvavel.map.widget.MapToolbar;
import com.dalvavel.map.widget.MyMapView;
import com.dalvavel.map.widget.RouteSearchHeader;
import com.dalvavel.map.widget.ScaleView;

public class RouteTaxiActivity$$ViewBinder<T extends RouteTaxiActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with the quoted description when an id is absent, and castView names
     * the field when a view has the wrong type, so a layout change surfaces here at bind time
     * rather than as a later null field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.route_taxi_map_toolbar, "field 'mapToolbar'");
        target.mapToolbar = (MapToolbar) finder.castView(view, R.id.route_taxi_map_toolbar, "field 'mapToolbar'");
        view = finder.findRequiredView(source, R.id.route_taxi_map_toolbar_scale, "field 'mapScaleToolbar'");
        target.mapScaleToolbar = (MapScaleToolbar) finder.castView(view, R.id.route_taxi_map_toolbar_scale, "field 'mapScaleToolbar'");
        view = finder.findRequiredView(source, R.id.route_taxi_map_scale_view, "field 'mapScaleView'");
        target.mapScaleView = (ScaleView) finder.castView(view, R.id.route_taxi_map_scale_view, "field 'mapScaleView'");
        view = finder.findRequiredView(source, R.id.route_taxi_type_header, "field 'typeHeader'");
        target.typeHeader = (RouteSearchHeader) finder.castView(view, R.id.route_taxi_type_header, "field 'typeHeader'");
        view = finder.findRequiredView(source, R.id.route_taxi_time, "field 'route_taxi_time'");
        target.route_taxi_time = (TextView) finder.castView(view, R.id.route_taxi_time, "field 'route_taxi_time'");
        view = finder.findRequiredView(source, R.id.route_taxi_distance, "field 'route_taxi_distance'");
        target.route_taxi_distance = (TextView) finder.castView(view, R.id.route_taxi_distance, "field 'route_taxi_distance'");
        view = finder.findRequiredView(source, R.id.route_taxi_price, "field 'route_taxi_price'");
        target.route_taxi_price = (TextView) finder.castView(view, R.id.route_taxi_price, "field 'route_taxi_price'");
        // The footer is both a field and a click target, so its description names both, and the
        // same view object receives the listener below.
        view = finder.findRequiredView(source, R.id.route_taxi_footer, "field 'route_taxi_footer' and method 'gotoRouteTaxiDetailActivity'");
        target.route_taxi_footer = (RelativeLayout) finder.castView(view, R.id.route_taxi_footer, "field 'route_taxi_footer'");
        // The debouncing listener drops a second tap that arrives before the first has been
        // handled, so a quick double tap opens the detail screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.gotoRouteTaxiDetailActivity();
            }
        });
        view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar = (ProgressBar) finder.castView(view, R.id.progressBar, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.map, "field 'map'");
        target.map = (MyMapView) finder.castView(view, R.id.map, "field 'map'");
        // The back button has only a click binding and no field, which is why unbind has nothing
        // to clear for it.
        view = finder.findRequiredView(source, R.id.route_taxi_back, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.back();
            }
        });
    }

    /**
     * Only the fields are reset; the click listeners stay attached to the views and still
     * reference target.
     */
    @Override public void unbind(T target) {
        target.mapToolbar = null;
        target.mapScaleToolbar = null;
        target.mapScaleView = null;
        target.typeHeader = null;
        target.route_taxi_time = null;
        target.route_taxi_distance = null;
        target.route_taxi_price = null;
        target.route_taxi_footer = null;
        target.progressBar = null;
        target.map = null;
    }
}
