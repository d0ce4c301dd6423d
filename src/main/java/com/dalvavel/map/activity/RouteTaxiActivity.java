/*
 * Shows a taxi route between two places on a map and hands off to the public-transport, walking or
 * step-list screens. onCreate binds the views, reads the start and end places from the intent and
 * calls taxiButtonClick on the route header. taxiClicked requests the route over HTTP and parses
 * it into the route field, and loadData then fills the footer and calls drawTaxiRoute to paint
 * markers, paths and connectors and zoom to them. The three forward hand-offs store the current
 * map extent in the static MyMapView.extent before starting the next screen.
 */
package com.dalvavel.map.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Polyline;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.CompositeSymbol;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.SimpleLineSymbol;
import com.esri.core.symbol.SimpleMarkerSymbol;
import com.esri.core.symbol.TextSymbol;
import com.dalvavel.map.R;
import com.dalvavel.map.enums.TaxiRouteNodeType;
import com.dalvavel.map.listeners.MapToolbarListener;
import com.dalvavel.map.listeners.RouteSearchHeaderListener;
import com.dalvavel.map.location.AMapLocationBean;
import com.dalvavel.map.model.Place;
import com.dalvavel.map.model.Route;
import com.dalvavel.map.model.TaxiRoute;
import com.dalvavel.map.model.TaxiRouteNode;
import com.dalvavel.map.network.HttpConnector;
import com.dalvavel.map.network.NetworkListener;
import com.dalvavel.map.network.NetworkResponse;
import com.dalvavel.map.network.ResponseStringHandleClass;
import com.dalvavel.map.widget.MapScaleToolbar;
import com.dalvavel.map.widget.MapToolbar;
import com.dalvavel.map.widget.MyMapView;
import com.dalvavel.map.widget.RouteSearchHeader;
import com.dalvavel.map.widget.ScaleView;

import java.util.ArrayList;
import java.util.List;

public class RouteTaxiActivity extends ActionBarActivity implements MapToolbarListener,RouteSearchHeaderListener{
    @Bind(R.id.map) MyMapView map;
    @Bind(R.id.route_taxi_map_toolbar)MapToolbar mapToolbar;
    @Bind(R.id.route_taxi_map_toolbar_scale) MapScaleToolbar mapScaleToolbar;
    @Bind(R.id.route_taxi_map_scale_view)ScaleView mapScaleView;
    @Bind(R.id.route_taxi_type_header) RouteSearchHeader typeHeader;
    @Bind(R.id.route_taxi_time) TextView route_taxi_time;
    @Bind(R.id.route_taxi_distance) TextView route_taxi_distance;
    @Bind(R.id.route_taxi_price) TextView route_taxi_price;
    @Bind(R.id.route_taxi_footer) RelativeLayout route_taxi_footer;
    @Bind(R.id.progressBar) ProgressBar progressBar;

    /**
     * Set once in onCreate from the intent extras "start" and "end"; taxiClicked reads their
     * coordinates for every request.
     */
    Place start,end;
    /**
     * Replaced on each successful response, or filled by initTestData; loadData runs only after a
     * response yields a non-null value.
     */
    TaxiRoute route;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, which looks up every bound id in
        // it.
        setContentView(R.layout.activity_route_taxi);
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        mapToolbar.setMapToolbarListener(this);
        // Stays hidden until loadData has a route to show, and remains hidden if every search
        // fails.
        route_taxi_footer.setVisibility(View.INVISIBLE);
        typeHeader.setRouteSearchHeaderListener(this);
        start = (Place) getIntent().getSerializableExtra("start");
        end = (Place) getIntent().getSerializableExtra("end");
        // The header listener and both places are set before this call, so if the header reports a
        // taxi selection back to this activity, taxiClicked already has start and end.
        typeHeader.taxiButtonClick();
        map.init(this,mapScaleToolbar,mapScaleView);
        mapScaleToolbar.bindMap(map);
        mapScaleView.setMapView(map);
    }

    public void drawTaxiRoute(TaxiRoute route)
    {
        // Clears the graphics layer first, so a redraw after a new search leaves no markers or
        // lines from the previous route.
        map.glayer.removeAll();
        Envelope envelope = new Envelope();
        // setCoords takes xmin, ymin, xmax, ymax from the route's bounding values; the merges
        // below only grow the box, so the final extent covers it, both place markers and every
        // path vertex.
        envelope.setCoords(route.routeMbr[0], route.routeMbr[1], route.routeMbr[2], route.routeMbr[3]);

        for (int i = 0; i < route.nodes.size(); i++) {
            // Each node gets a numbered badge: a 22-size black circle under a 20-size white one,
            // topped by a centred 12-size label. Because i starts at 0, the labels run 1, 2, 3.
            CompositeSymbol cs = new CompositeSymbol();
            SimpleMarkerSymbol innerCircle = new SimpleMarkerSymbol(Color.WHITE, 20, SimpleMarkerSymbol.STYLE.CIRCLE);
            SimpleMarkerSymbol outerCircle = new SimpleMarkerSymbol(Color.BLACK, 22, SimpleMarkerSymbol.STYLE.CIRCLE);
            TextSymbol ts = new TextSymbol(12, i + 1 + "", Color.BLACK);
            ts.setVerticalAlignment(TextSymbol.VerticalAlignment.MIDDLE);
            ts.setHorizontalAlignment(TextSymbol.HorizontalAlignment.CENTER);
            cs.add(outerCircle);
            cs.add(innerCircle);
            cs.add(ts);
            Log.d("Test","route.nodes.get(i)"+route.nodes.get(i).geom.getX()+"-"+route.nodes.get(i).geom.getY());
            Graphic graphic = route.nodes.get(i).makePointGraphic(cs);
            map.glayer.addGraphic(graphic);
        }
        Log.d("Test","start"+route.start.longitude+"-"+route.start.latitude);
        Graphic startGraphic = route.start.makeGraphic(new PictureMarkerSymbol(RouteTaxiActivity.this, getResources()
                .getDrawable(R.drawable.route_start)));
        Graphic endGraphic = route.end.makeGraphic(new PictureMarkerSymbol(RouteTaxiActivity.this, getResources()
                .getDrawable(R.drawable.route_end)));
        map.glayer.addGraphic(startGraphic);
        map.glayer.addGraphic(endGraphic);


        // The place markers are merged in so that the zoom keeps them in view even when they lie
        // outside the route's box.
        envelope.merge(route.start.getGeom());
        envelope.merge(route.end.getGeom());

        SimpleLineSymbol sls = new SimpleLineSymbol(Color.RED, 6, SimpleLineSymbol.STYLE.SOLID);
        // A node without a nextPath contributes no line. Every other node's path is drawn in
        // 6-wide solid red, and each of its vertices is merged into the envelope.
        for (int i = 0; i < route.nodes.size(); i++) {
            if (route.nodes.get(i).nextPath == null)
                continue;
            Graphic graphic = route.nodes.get(i).makePathGraphic(sls);

            Polyline polyline = (Polyline) graphic.getGeometry();
            for (int j = 0; j < polyline.getPointCount(); j++) {
                envelope.merge(polyline.getPoint(j));
            }
            map.glayer.addGraphic(graphic);
        }

        // Connectors close the gaps between the place markers and the route. With three nodes, one
        // line runs from start to node 0 and another from end to node 2.
        if(route.nodes.size()>0)
        {
            Polyline polyAll_startfirst = new Polyline();
            Polyline polyAll_endlast = new Polyline();
            polyAll_startfirst.startPath(route.start.longitude,route.start.latitude);
            polyAll_startfirst.lineTo(route.nodes.get(0).geom);
            polyAll_endlast.startPath(route.end.longitude,route.end.latitude);
            polyAll_endlast.lineTo(route.nodes.get(route.nodes.size()-1).geom);
            map.glayer.addGraphic(new Graphic(polyAll_startfirst, sls, null));
            map.glayer.addGraphic(new Graphic(polyAll_endlast, sls, null));
        }
        else
        {
            // With no nodes there is nothing to connect to, so a single straight line joins start
            // and end.
            Polyline polyAll = new Polyline();
            polyAll.startPath(route.start.longitude,route.start.latitude);
            polyAll.lineTo(route.end.longitude,route.end.latitude);
            map.glayer.addGraphic(new Graphic(polyAll, sls, null));
        }

        map.setExtent(envelope, 20);
        map.postInvalidate();
    }

    public void loadData()
    {
        // Requires a non-null route. The time and distance labels each join a value with its unit
        // string, so a time of 39 with unit "u" shows as "39u"; the price is shown without a unit.
        route_taxi_footer.setVisibility(View.VISIBLE);
        route_taxi_time.setText(route.time+route.time_unit);
        route_taxi_distance.setText(route.distance+route.distance_unit);
        route_taxi_price.setText(String.valueOf(route.price));
        drawTaxiRoute(route);
    }

    // Builds a fixed sample route for testing
    public void initTestData()
    {
        // Expects the intent to carry a Route under "route". Only its start and end are reused;
        // they are paired with hand-written nodes, each made of a turn type, a distance and a unit
        // string.
        Route r = (Route) getIntent().getSerializableExtra("route");
        List<TaxiRouteNode> nodes = new ArrayList<>();
        nodes.add(new TaxiRouteNode(TaxiRouteNodeType.STRAIGHT, 390, "米"));
        nodes.add(new TaxiRouteNode(TaxiRouteNodeType.RIGHT, 1.1, "公里"));
        nodes.add(new TaxiRouteNode(TaxiRouteNodeType.LEFT, 619, "米"));
        nodes.add(new TaxiRouteNode(TaxiRouteNodeType.RIGHT, 148, "米"));
        nodes.add(new TaxiRouteNode(TaxiRouteNodeType.LEFT, 277, "米"));
        nodes.add(new TaxiRouteNode(TaxiRouteNodeType.RIGHT, 5.3, "米"));
        nodes.add(new TaxiRouteNode(TaxiRouteNodeType.STRAIGHT, 1.4, "公里"));

        route = new TaxiRoute(r.start, r.end, nodes, 39, 20, 15600);
    }


    @OnClick(R.id.route_taxi_back)
    public void back()
    {
        onBackPressed();
        finish();
    }

    @OnClick(R.id.route_taxi_footer)
    public void gotoRouteTaxiDetailActivity()
    {
        Intent intent = new Intent(RouteTaxiActivity.this, RouteTaxiDetailActivity.class);
        // The extent travels through a static field rather than the intent, so the screen opened
        // next can read the current view. The route goes as a serializable extra under the key
        // that RouteTaxiDetailActivity reads.
        MyMapView.extent = map.getExtent();
        intent.putExtra("route", route);
        startActivity(intent);
    }


    @Override
    public void startLocation() {
        Toast.makeText(this,"开始定位……",Toast.LENGTH_SHORT).show();
        // loc returns an int status. 0 means the fix failed, so location is stopped again; a
        // negative value gets a separate out-of-map message; a positive value shows only the start
        // toast.
        int startflag = map.loc(true);
        if(startflag==0)
        {
            Toast.makeText(this,"定位失败，请稍后再试",Toast.LENGTH_SHORT).show();
            stopLocation();
        }
        if(startflag<0)
        {
            Toast.makeText(this,"您的位置在地图方位外",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void stopLocation() {
        // Stops only when a location is stored in AMapLocationBean.myLocation, so a call after a
        // failed start with no stored location does nothing.
        if(AMapLocationBean.myLocation!=null)
        {
            Toast.makeText(this,"结束定位……",Toast.LENGTH_SHORT).show();
            map.loc(false);
        }
    }

    @Override
    public void startFullScene() {
        Toast.makeText(this,"开始全景……",Toast.LENGTH_SHORT).show();
        map.refreshScene(true);
    }

    @Override
    public void stopFullScene() {
        Toast.makeText(this,"结束全景……",Toast.LENGTH_SHORT).show();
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

    @Override
    public void publicClicked() {
        Intent intent = new Intent(RouteTaxiActivity.this,RoutePublicActivity.class);
        // All of the original extras, including start and end, are passed on. finish removes this
        // screen, so pressing back on the public route screen does not return here.
        intent.putExtras(getIntent().getExtras());
        MyMapView.extent = map.getExtent();
        startActivity(intent);
        finish();
    }

    @Override
    public void taxiClicked() {
        HttpConnector.getInstance().TaxiRouteSearch(start.longitude, start.latitude, end.longitude, end.latitude, new NetworkListener() {
            @Override
            public void onRequestStart() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRequestSuccess(NetworkResponse response) {
                // The body bytes are decoded with the platform default charset before parsing.
                String result = new String(response.getRawData());
                Log.d("Test", result);
                route = ResponseStringHandleClass.taxiRouteReponse(result, start, end);
                // A body that does not parse gives no route.
                if (route != null) loadData();
                else Toast.makeText(RouteTaxiActivity.this, "查询失败，请重试", Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onRequestError(NetworkResponse response) {
                // A request error leaves the previous route and footer in place; only the spinner
                // is hidden and a toast is shown.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(RouteTaxiActivity.this, "查询失败，请重试", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void walkClicked() {
        Intent intent = new Intent(RouteTaxiActivity.this,RouteWalkActivity.class);
        intent.putExtras(getIntent().getExtras());
        MyMapView.extent = map.getExtent();
        startActivity(intent);
        finish();
    }
}
