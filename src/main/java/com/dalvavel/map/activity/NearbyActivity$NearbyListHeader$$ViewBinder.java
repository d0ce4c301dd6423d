/*
 * Wires the list header's views, searching the header's inflated layout passed as source. Three
 * views are stored in fields, and the category grid forwards item taps to
 * gotoNearbyFilterActivity. The search box, location edit button and back button forward clicks to
 * gotoSearchActivity, editLocation and back. Views that only carry a click handler get no field,
 * so unbind has just the three stored fields to clear.
 */
package com.dalvavel.map.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvavel.map.R;

public class NearbyActivity$NearbyListHeader$$ViewBinder<T extends NearbyActivity.NearbyListHeader> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.search_input_clear_imageview, "field 'search_input_clear_imageview'");
        target.search_input_clear_imageview = finder.castView(view, R.id.search_input_clear_imageview, "field 'search_input_clear_imageview'");
        // The grid's item listener passes the tapped position on unchanged; the target turns it
        // into a category index.
        view = finder.findRequiredView(source, R.id.near_grid, "field 'near_grid' and method 'gotoNearbyFilterActivity'");
        target.near_grid = finder.castView(view, R.id.near_grid, "field 'near_grid'");
        ((AdapterView<?>)view).setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override public void onItemClick(AdapterView<?> p0,View p1,int p2,long p3) {
                        target.gotoNearbyFilterActivity(p0,p1,p2,p3);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.nearby_loc_text, "field 'mylocTextView'");
        target.mylocTextView = finder.castView(view, R.id.nearby_loc_text, "field 'mylocTextView'");
        view = finder.findRequiredView(source, R.id.search_input_auto_textview, "method 'gotoSearchActivity'");
        // DebouncingOnClickListener ignores further taps until the main thread has handled the
        // first one, so a quick double tap does not start two activities.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View v) {
                        target.gotoSearchActivity();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.nearby_near_edit, "method 'editLocation'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View v) {
                        target.editLocation();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.nearby_back, "method 'back'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View v) {
                        target.back();
                    }
                }
        );
    }

    @Override
    public void unbind(T target) {
        // Only the stored fields are cleared; the four listeners set in bind remain attached to
        // their views.
        target.search_input_clear_imageview = null;
        target.near_grid = null;
        target.mylocTextView = null;
    }
}
