/*
 * Shows one public-transport route option on a map. It reads a route and its option number from
 * the launching intent, fills the summary views, then draws numbered stops, paths and connector
 * lines and zooms to fit them. onCreate must bind views before init, because init reads every
 * bound field. The detail panel opens a detail screen with the same extras and leaves the current
 * extent in a static field. The other methods answer toolbar callbacks by switching location,
 * panorama and bus display on the map.
 */
package com.dalvavel.map.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.Button;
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
import com.dalvavel.map.listeners.MapToolbarListener;
import com.dalvavel.map.location.AMapLocationBean;
import com.dalvavel.map.model.PublicRoute;
import com.dalvavel.map.model.PublicRouteNode;
import com.dalvavel.map.widget.MapScaleToolbar;
import com.dalvavel.map.widget.MapToolbar;
import com.dalvavel.map.widget.MyMapView;
import com.dalvavel.map.widget.ScaleView;

public class RoutePublicMapActivity extends ActionBarActivity implements MapToolbarListener {
    @Bind(R.id.route_public_map_toolbar)
    MapToolbar mapToolbar;
    @Bind(R.id.route_public_map_toolbar_scale)
    MapScaleToolbar mapScaleToolbar;
    @Bind(R.id.route_pubic_map_scale_view)
    ScaleView mapScaleView;
    @Bind(R.id.route_public_map_route_name)
    TextView textView_name;
    @Bind(R.id.route_public_map_route_detail_detail)
    TextView textView_detail;
    @Bind(R.id.route_public_map_route_detail_time)
    TextView textView_time;
    @Bind(R.id.route_public_map_route_detail_distance)
    TextView textView_distance;
    @Bind(R.id.route_public_map_route_detail_walk_distance)
    TextView textView_walk_distance;
    @Bind(R.id.route_public_map_button)
    Button route_public_map_button;
    @Bind(R.id.map)
    MyMapView map;
    /**
     * Set in init from the intent extra "route"; init reads its fields directly, so the extra must
     * be present.
     */
    PublicRoute route;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_public_map);
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        init();
    }

    public void init() {
        map.init(this, mapScaleToolbar, mapScaleView);
        //加载工具类
        mapScaleToolbar.bindMap(map);
        //加载比例尺插件
        mapScaleView.setMapView(map);
        route = (PublicRoute) getIntent().getSerializableExtra("route");
        // A recommended value of 0 adds the prefix 推荐 (recommended). The number comes from the
        // extra "index" and defaults to 1, so index 2 shows 推荐 方案2.
        if (route.recommended == 0) {
            textView_name.setText("推荐 方案" + getIntent().getIntExtra("index", 1));
        } else
            textView_name.setText("方案" + getIntent().getIntExtra("index", 1));
        textView_time.setText(route.time + route.time_unit);
        textView_distance.setText(route.distance + route.distance_unit);
        textView_walk_distance.setText(route.walk_distance + route.walk_distance_unit);
        // Joins the node names with slashes, so nodes A, B and C give A/B/C; with no nodes the
        // text stays empty.
        String desc = "";
        for (int i = 0; i < route.nodes.size(); i++) {
            if (i != 0)
                desc = desc + "/";
            desc = desc + route.nodes.get(i).name;
        }
        textView_detail.setText(desc);
        drawPublicRoute(route);
    }

    /**
     * The layer is cleared first, so a repeat call replaces the drawing instead of stacking it.
     * Every geometry that gets drawn is also merged into one envelope, which is used for the final
     * zoom.
     */
    public void drawPublicRoute(PublicRoute route) {

        map.glayer.removeAll();
        Envelope envelope = new Envelope();
        int i = 0;
        for (i = 0; i < route.nodes.size(); i++) {
            PublicRouteNode currentNode = route.nodes.get(i);

            // numbered circle marking each node's start point
            CompositeSymbol compositeSymbol = new CompositeSymbol();
            // The sizes differ by 2, so the black circle shows as a thin ring around the white
            // disc, with the number on top.
            SimpleMarkerSymbol innerCircle = new SimpleMarkerSymbol(Color.WHITE, 20, SimpleMarkerSymbol.STYLE.CIRCLE);
            SimpleMarkerSymbol outterCircle = new SimpleMarkerSymbol(Color.BLACK, 22, SimpleMarkerSymbol.STYLE.CIRCLE);
            TextSymbol textSymbol = new TextSymbol(12, i + 1 + "", Color.BLACK);
            textSymbol.setVerticalAlignment(TextSymbol.VerticalAlignment.MIDDLE);
            textSymbol.setHorizontalAlignment(TextSymbol.HorizontalAlignment.CENTER);
            compositeSymbol.add(outterCircle);
            compositeSymbol.add(innerCircle);
            compositeSymbol.add(textSymbol);
            Graphic newGraphic = currentNode.makeStartPointGraphic(compositeSymbol);
            envelope.merge(currentNode.startGeom);
            map.glayer.addGraphic(newGraphic);

            // Only the last node also marks its end point, using the next number. With three nodes
            // the starts read 1, 2 and 3 and the last end reads 4. The composite is emptied and
            // refilled with the relabelled text before the end graphic is made.
            if (i == route.nodes.size() - 1) {
                envelope.merge(currentNode.endGeom);
                textSymbol.setText((i + 2) + "");
                compositeSymbol.removeAll();
                compositeSymbol.add(outterCircle);
                compositeSymbol.add(innerCircle);
                compositeSymbol.add(textSymbol);
                Graphic endGraphic = currentNode.makeEndPointGraphic(compositeSymbol);
                map.glayer.addGraphic(endGraphic);
            }
        }
        Graphic startGraphic = route.start.makeGraphic(new PictureMarkerSymbol(this, getResources().getDrawable(R.drawable.route_start)));
        Graphic endGraphic = route.end.makeGraphic(new PictureMarkerSymbol(this, getResources().getDrawable(R.drawable.route_end)));
        map.glayer.addGraphic(startGraphic);
        map.glayer.addGraphic(endGraphic);
        envelope.merge(route.start.getGeom());
        envelope.merge(route.end.getGeom());

        SimpleLineSymbol lineSymbol = new SimpleLineSymbol(Color.BLUE, 6,
                SimpleLineSymbol.STYLE.SOLID);
        for (i = 0; i < route.nodes.size(); i++) {
            // Nodes without a path draw no line. For the others, every vertex is merged so the
            // zoom covers the whole path and not just its ends.
            if (route.nodes.get(i).path != null) {
                Graphic newGraphic = route.nodes.get(i).makePathGraphic(lineSymbol);
                Polyline polyline = (Polyline) newGraphic.getGeometry();
                for (int ii = 0; ii < polyline.getPointCount(); ii++) {
                    envelope.merge(polyline.getPoint(ii));
                }
                map.glayer.addGraphic(newGraphic);
            }
        }
        // Connector lines run from the trip start to the first node's start, and from the last
        // node's end to the trip end. With no nodes, one straight line joins start and end.
        if (route.nodes.size() > 0) {
            Polyline startline = new Polyline();
            Polyline endline = new Polyline();
            startline.startPath(route.start.longitude, route.start.latitude);
            startline.lineTo(route.nodes.get(0).startGeom);
            endline.startPath(route.end.longitude, route.end.latitude);
            endline.lineTo(route.nodes.get(route.nodes.size() - 1).endGeom);
            map.glayer.addGraphic(new Graphic(startline, lineSymbol, null));
            map.glayer.addGraphic(new Graphic(endline, lineSymbol, null));
        } else {
            Polyline startline = new Polyline();
            startline.startPath(route.start.longitude, route.start.latitude);
            startline.lineTo(route.end.longitude, route.end.latitude);
            map.glayer.addGraphic(new Graphic(startline, lineSymbol, null));
        }
        // Zooms to the collected envelope with 20 as padding. postInvalidate asks for a redraw and
        // may be called from any thread.
        map.setExtent(envelope, 20);

        map.postInvalidate();
    }


    @OnClick(R.id.route_public_map_route_detail)
    public void gotoRoutePublicDetailActivity() {
        Intent intent = new Intent(this, RoutePublicDetailActivity.class);
        // The extent is stored in a static field on MyMapView before launch, and the intent
        // carries copies of this screen's extras, such as route and index.
        MyMapView.extent = map.getExtent();
        intent.putExtras(getIntent().getExtras());
        startActivity(intent);
    }

    @OnClick(R.id.route_public_map_back)
    public void back() {
        onBackPressed();
        finish();
    }

    @OnClick(R.id.route_public_map_button)
    public void routeButtonBack() {
        back();
    }

    @Override
    public void startLocation() {
        Toast.makeText(this, "开始定位……", Toast.LENGTH_SHORT).show();
        // A result of 0 means no fix: it shows a retry message and calls stopLocation. A negative
        // result means the position lies outside the map.
        int result = map.loc(true);
        if (result == 0) {
            Toast.makeText(this, "定位失败，请稍后再试", Toast.LENGTH_SHORT).show();
            stopLocation();
        }
        if (result < 0)
            Toast.makeText(this, "您的位置在地图方位外", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void stopLocation() {
        // Stops only when a location is held in the shared AMapLocationBean.myLocation; otherwise
        // the call does nothing and shows no message.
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
