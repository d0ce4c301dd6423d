/*
 * Lets the user pick a location by tapping the map and hands it back to the calling activity as a
 * result. onCreate binds the views, initializes the map with its scale toolbar and scale view,
 * links both of them to the map, then installs its own tap listener. The back button leaves
 * without a result.
 */
package com.dalvavel.map.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.esri.android.map.event.OnSingleTapListener;
import com.esri.core.geometry.Point;
import com.dalvavel.map.R;
import com.dalvavel.map.widget.MapScaleToolbar;
import com.dalvavel.map.widget.MyMapView;
import com.dalvavel.map.widget.ScaleView;

/**
 * 地图选点: a tap returns the map point under "point". The boolean extra "start" picks the title.
 */
public class ChoosePointActivity extends ActionBarActivity {
    @Bind(R.id.choose_point_title)
    TextView textView_title;
    @Bind(R.id.choose_point_toolbar_scale)
    MapScaleToolbar mapScaleToolbar;
    @Bind(R.id.choose_point_scale_view)
    ScaleView mapScaleView;
    @Bind(R.id.map)
    MyMapView map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_point);
        ButterKnife.bind(this);
        getSupportActionBar().hide();

        // A missing extra defaults to true, so the title asks for the start point unless the
        // caller passes start=false.
        textView_title.setText(getIntent().getBooleanExtra("start", true) ? "选择起点" : "选择终点");
        map.init(this, mapScaleToolbar, mapScaleView);
        mapScaleToolbar.bindMap(map);
        mapScaleView.setMapView(map);
        // Replaces the bus station listener set by init.
        map.setOnSingleTapListener(new OnSingleTapListener() {
            @Override
            public void onSingleTap(float x, float y) {
                // Screen pixels become map coordinates in the map's spatial reference; the caller
                // reads the Point back under "point".
                Point point = map.toMapPoint(x, y);
                Intent intent = new Intent();
                intent.putExtra("point", point);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @OnClick(R.id.choose_point_back)
    public void back() {
        // No result is set on this path, so the caller receives RESULT_CANCELED.
        super.onBackPressed();
        finish();
    }
}
