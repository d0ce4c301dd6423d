/*
 * Attaches RouteTaxiDetailActivity's list field and its two click handlers to the inflated layout.
 * bind must run before unbind, which clears only the list field.
 */
package com.dalvavel.map.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvavel.map.R;

public class RouteTaxiDetailActivity$$ViewBinder<T extends RouteTaxiDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.route_taxi_detail_listview, "field 'listView'");
        target.listView = (ListView) finder.castView(view, R.id.route_taxi_detail_listview, "field 'listView'");
        view = finder.findRequiredView(source, R.id.route_taxi_detail_back, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.back();
            }
        });
        // The map control is click-only, like back, so it has no field to clear. Its debouncing
        // listener drops a repeat tap made before the first one is handled.
        view = finder.findRequiredView(source, R.id.route_taxi_detail_map, "method 'map'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.map();
            }
        });
    }

    @Override public void unbind(T target) {
        target.listView = null;
    }
}
