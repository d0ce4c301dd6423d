/*
 * Main map screen: binds the views, initializes the map together with its scale toolbar and scale
 * view, and registers itself as the toolbar's listener so toolbar buttons call back into the
 * toggle methods here. The location, full-scene and bus-layer toggles each delegate to the map and
 * report by toast. Creating the AMapLocationBean starts continuous location updates, which fill
 * the static myLocation that stopLocation checks.
 */
package com.dalvavel.map.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvavel.map.R;
import com.dalvavel.map.listeners.MapToolbarListener;
import com.dalvavel.map.location.AMapLocationBean;
import com.dalvavel.map.widget.MapScaleToolbar;
import com.dalvavel.map.widget.MapToolbar;
import com.dalvavel.map.widget.MyMapView;
import com.dalvavel.map.widget.ScaleView;

/**
 * 主地图: the main map with a search box and the ways in to route search and nearby places.
 */
public class MainActivity extends ActionBarActivity implements MapToolbarListener {
    @Bind(R.id.main_toolbar)
    MapToolbar mapToolbar;
    @Bind(R.id.main_toolbar_scale)
    MapScaleToolbar mapScaleToolbar;
    @Bind(R.id.main_scale_view)
    ScaleView mapScaleView;
    @Bind(R.id.map)
    MyMapView map;

    AMapLocationBean locationBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        // 初始化地图
        map.init(this, mapScaleToolbar, mapScaleView, true);
        // Both scale widgets get the map only after init has been handed them, so each side holds
        // a reference to the other.
        mapScaleToolbar.bindMap(map);
        mapScaleView.setMapView(map);
        mapToolbar.setMapToolbarListener(this);
        // Location updates start at creation, apart from the toolbar's location button; until the
        // first fix arrives AMapLocationBean.myLocation stays null.
        locationBean = new AMapLocationBean(this);
    }

    @OnClick(R.id.main_search)
    public void gotoSearch() {
        startActivity(new Intent(this, SearchActivity.class));
    }

    @OnClick(R.id.main_route)
    public void gotoRouteSearch() {
        startActivity(new Intent(this, RouteSearchActivity.class));
    }

    @OnClick(R.id.main_nearby)
    public void gotoNearby() {
        startActivity(new Intent(this, NearbyActivity.class));
    }

    @Override
    public void startLocation() {
        Toast.makeText(this, "开始定位……", Toast.LENGTH_SHORT).show();
        // 0: no fix yet, so location is stopped again; negative: the fix is outside the map.
        int result = map.loc(true);
        // A positive result passes both checks and shows no further toast.
        if (result == 0) {
            Toast.makeText(this, "定位失败，请稍后再试", Toast.LENGTH_SHORT).show();
            // While myLocation is still null this call does nothing, since stopLocation only acts
            // once a fix exists.
            stopLocation();
        }
        if (result < 0) {
            Toast.makeText(this, "您的位置在地图方位外", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void stopLocation() {
        // Without any fix there is nothing to stop, so neither a toast nor a call to the map
        // happens.
        if (AMapLocationBean.myLocation != null) {
            Toast.makeText(this, "结束定位……", Toast.LENGTH_SHORT).show();
            map.loc(false);
        }
    }

    @Override
    public void startFullScene() {
        Toast.makeText(this, "开始全景……", Toast.LENGTH_SHORT).show();
        map.refreshScene(true);
    }

    @Override
    public void stopFullScene() {
        Toast.makeText(this, "结束全景……", Toast.LENGTH_SHORT).show();
        map.refreshScene(false);
    }

    @Override
    public void startBus() {
        map.openBusLayer();
    }

    @Override
    public void stopBus() {
        map.closeBusLayer();
    }
}
