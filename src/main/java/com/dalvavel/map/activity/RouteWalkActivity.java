/*
 * Shows a walking route between two places. onCreate reads the start and end places from the
 * intent, wires the map, scale widgets, toolbar and route-type header to this activity, and
 * finally calls the header's walk button. walkClicked requests the route over HTTP, and its
 * success handler parses the reply and hands it to showWalkRouteInfo. That method writes the time
 * and distance text and passes the result on to drawWalkRoute. Choosing public transport or taxi
 * forwards the same extras to another activity and closes this one.
 */
package com.dalvavel.map.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polyline;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.SimpleLineSymbol;
import com.dalvavel.map.R;
import com.dalvavel.map.listeners.MapToolbarListener;
import com.dalvavel.map.listeners.RouteSearchHeaderListener;
import com.dalvavel.map.location.AMapLocationBean;
import com.dalvavel.map.model.Place;
import com.dalvavel.map.network.HttpConnector;
import com.dalvavel.map.network.NetworkListener;
import com.dalvavel.map.network.NetworkResponse;
import com.dalvavel.map.network.ResponseStringHandleClass;
import com.dalvavel.map.widget.MapScaleToolbar;
import com.dalvavel.map.widget.MapToolbar;
import com.dalvavel.map.widget.MyMapView;
import com.dalvavel.map.widget.RouteSearchHeader;
import com.dalvavel.map.widget.ScaleView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RouteWalkActivity extends ActionBarActivity implements MapToolbarListener, RouteSearchHeaderListener {

    @Bind(R.id.route_walk_map_toolbar) MapToolbar mapToolbar;
    @Bind(R.id.route_walk_map_toolbar_scale) MapScaleToolbar mapScaleToolbar;
    @Bind(R.id.route_walk_map_scale_view) ScaleView mapScaleView;
    @Bind(R.id.route_walk_type_header) RouteSearchHeader typeHeader;
    @Bind(R.id.route_walk_desc) TextView route_walkTextView;
    @Bind(R.id.progressBar) ProgressBar progressBar;
    @Bind(R.id.map) MyMapView map;

    /**
     * Set from the intent's "start" and "end" extras in onCreate. walkClicked reads their
     * longitude and latitude, so a missing extra makes that call fail with a NullPointerException.
     */
    Place start;
    Place end;

    @OnClick(R.id.route_walk_back)
    public void back(){
        onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_walk);
        ButterKnife.bind(this);

        getSupportActionBar().hide();

        start = (Place)getIntent().getSerializableExtra("start");
        end = (Place)getIntent().getSerializableExtra("end");

        // The map and its two scale widgets are linked both ways: the map gets the widgets, and
        // each widget gets the map.
        map.init(this,mapScaleToolbar,mapScaleView);
        mapScaleToolbar.bindMap(map);
        mapScaleView.setMapView(map);
        mapToolbar.setMapToolbarListener(this);
        typeHeader.setRouteSearchHeaderListener(this);
        // Called last, after the header's listener has been set to this activity.
        typeHeader.walkButtonClick();
    }

    /**
     * The result needs both "dist" and "time", and missing either one counts as a failed query.
     * With both but no "path", a toast appears instead of a route. The casts unbox, so both values
     * must be Double objects.
     */
    public void showWalkRouteInfo(Map walkRoute){
        if(walkRoute.containsKey("dist")&&walkRoute.containsKey("time")){
            if(!walkRoute.containsKey("path")){
                Toast.makeText(this,"距离超过上限",Toast.LENGTH_LONG).show();
            }else{
                double dist = (double)walkRoute.get("dist");
                String dist_unit = "米";
                // The time is divided by 60 and truncated, but kept as a double: 750 gives 12.5,
                // is cast to 12, and prints as 12.0.
                double time = (int)((double)walkRoute.get("time")/60);
                // Above 1000 the value is turned into kilometres with one decimal: 1534.2 becomes
                // 1.5342, formats as "1.5" and parses back to 1.5. Locale.US keeps '.' as the
                // separator so parseDouble accepts the text. Exactly 1000 stays in metres.
                if(dist>1000){
                    dist /= 1000;
                    dist = Double.parseDouble(new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US)).format(dist));
                    dist_unit = "公里";
                }

                route_walkTextView.setText("约"+time+"分钟 共"+dist+dist_unit);
                //draw the route on map;
                drawWalkRoute(walkRoute);
            }
        }else{
            Toast.makeText(this,"查询失败，请重试",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Clears the graphics layer first, so only the latest route stays drawn. The start and end
     * places come from the result map and hide the fields of the same name. The envelope grows to
     * cover both end points and every path point, and the map then zooms to it with the value 20.
     */
    public void drawWalkRoute(Map walkRoute){
        map.glayer.removeAll();
        Envelope envelope = new Envelope();
        List<Point> path = (List<Point>)walkRoute.get("path");
        Place start = (Place)walkRoute.get("start");
        Place end = (Place)walkRoute.get("end");

        PictureMarkerSymbol start_symbol = new PictureMarkerSymbol(this, getResources().getDrawable(R.drawable.route_start));
        Graphic start_graphic = start.makeGraphic(start_symbol);
        PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(this, getResources().getDrawable(R.drawable.route_end));
        Graphic end_graphic = end.makeGraphic(pictureMarkerSymbol);
        map.glayer.addGraphic(start_graphic);
        map.glayer.addGraphic(end_graphic);
        envelope.merge(start.getGeom());envelope.merge(end.getGeom());

        SimpleLineSymbol lineSymbol = new SimpleLineSymbol(Color.MAGENTA,6, SimpleLineSymbol.STYLE.SOLID);
        Polyline line = new Polyline();
        // The line runs from start, through each path point in list order, to end, so the end
        // points are joined even when the path is empty.
        line.startPath(start.getGeom());
        for(int i=0;i<path.size();i++){
            line.lineTo(path.get(i));
            envelope.merge(path.get(i));
        }
        line.lineTo(end.getGeom());
        map.glayer.addGraphic(new Graphic(line,lineSymbol,null));
        map.setExtent(envelope,20);
        map.postInvalidate();
    }

    @Override
    public void startLocation() {
        Toast.makeText(this,"开始定位……",Toast.LENGTH_SHORT).show();
        // A result of 0 shows a failure toast and stops location. A negative result shows an
        // out-of-map toast, and a positive one shows nothing more.
        int loc = map.loc(true);
        if(loc==0) {
            Toast.makeText(this,"定位失败，请稍后再试",Toast.LENGTH_SHORT).show();
            stopLocation();
        }
        if(loc<0) {
            Toast.makeText(this,"您的位置在地图方位外",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void stopLocation() {
        // Acts only when a location has been recorded; otherwise no toast appears and the map is
        // left alone.
        if(AMapLocationBean.myLocation!=null){
            Toast.makeText(this,"结束定位……",Toast.LENGTH_SHORT).show();
            map.loc(false);
        }
    }

    @Override
    public void startFullScene() {
        Toast.makeText(this,"开始全景……",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void stopFullScene() {
        Toast.makeText(this,"结束全景……",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void startBus() {
        map.openBusLayer();
    }

    @Override
    public void stopBus() {
        map.closeBusLayer();
    }

    @Override
    public void publicClicked() {
        Intent intent = new Intent(this,RoutePublicActivity.class);
        // Passes the same start and end extras on and stores the current extent in MyMapView's
        // static field before leaving. finish removes this screen from the back stack.
        intent.putExtras(getIntent().getExtras());
        MyMapView.extent = map.getExtent();
        startActivity(intent);
        finish();
    }

    @Override
    public void taxiClicked() {
        Intent intent = new Intent(this,RouteTaxiActivity.class);
        intent.putExtras(getIntent().getExtras());
        MyMapView.extent = map.getExtent();
        startActivity(intent);
        finish();
    }

    @Override
    public void walkClicked() {
        // The progress bar shows when the request starts and hides again on success or error.
        HttpConnector.getInstance().WalkRouteSearch(start.longitude, start.latitude, end.longitude, end.latitude, new NetworkListener() {
            @Override
            public void onRequestStart() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRequestSuccess(NetworkResponse response) {
                String walkRoute = new String(response.getRawData());
                Log.d("Test",walkRoute);
                // Here map is the parsed result and hides the map view field. start and end go to
                // the parser too, and drawWalkRoute later reads "start" and "end" from this
                // result.
                Map map = ResponseStringHandleClass.walkRouteReponse(walkRoute,start,end);
                showWalkRouteInfo(map);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onRequestError(NetworkResponse response) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(RouteWalkActivity.this,"查询失败，请重试",Toast.LENGTH_LONG).show();
            }
        });
    }
}
