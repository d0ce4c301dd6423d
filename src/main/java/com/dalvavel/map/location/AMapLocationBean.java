package com.dalvavel.map.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.esri.core.geometry.Point;

/**
 * Continuous GPS location through AMap. Fixes stay in WGS84 (no GCJ-02 offset), and only
 * successful ones (error code 0) are passed on.
 */
public class AMapLocationBean {
    /**
     * Last fix in WGS84, x = longitude, y = latitude; null until the first fix.
     */
    public static Point myLocation;
    AMapLocationClient locationClient;

    /**
     * Keeps myLocation up to date with every fix.
     */
    public AMapLocationBean(Context ctx) {
        this(ctx, new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                myLocation = new Point(amapLocation.getLongitude(), amapLocation.getLatitude());
            }
        });
    }

    /**
     * Hands every fix to the listener. From an Activity without location permission it asks for
     * it first.
     */
    public AMapLocationBean(Context ctx, final AMapLocationListener listener) {
        if (ctx instanceof Activity && ContextCompat.checkSelfPermission(ctx,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) ctx, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
        option.setOnceLocation(false);
        option.setOffset(false);
        locationClient = new AMapLocationClient(ctx.getApplicationContext());
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    listener.onLocationChanged(amapLocation);
                } else if (amapLocation != null) {
                    Log.d("myLocation", "error " + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo());
                }
            }
        });
        locationClient.startLocation();
    }
}
