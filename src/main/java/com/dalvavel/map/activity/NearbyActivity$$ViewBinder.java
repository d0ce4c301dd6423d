/*
 * Connects NearbyActivity's list and pull-to-refresh frame to its inflated layout: bind looks up
 * each view by id, stores it in the target's field and makes list row taps call
 * gotoPlaceDetailActivity, and unbind clears the two fields.
 */
package com.dalvavel.map.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dalvavel.map.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class NearbyActivity$$ViewBinder<T extends NearbyActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with the quoted description if the id is absent, so the activity
        // layout must contain both ids.
        view = finder.findRequiredView(source, R.id.nearby_listview, "field 'nearby_listview' and method 'gotoPlaceDetailActivity'");
        target.nearby_listview = finder.castView(view, R.id.nearby_listview, "field 'nearby_listview'");
        ((AdapterView<?>)view).setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override public void onItemClick(AdapterView<?> p0,View p1,int p2,long p3) {
                        target.gotoPlaceDetailActivity(p0,p1,p2,p3);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.ptr_frame_layout_event, "field 'ptrFrame'");
        target.ptrFrame = finder.castView(view, R.id.ptr_frame_layout_event, "field 'ptrFrame'");
    }

    @Override
    public void unbind(T target) {
        // The item click listener set in bind stays attached to the ListView after these fields
        // are cleared.
        target.nearby_listview = null;
        target.ptrFrame = null;
    }
}
