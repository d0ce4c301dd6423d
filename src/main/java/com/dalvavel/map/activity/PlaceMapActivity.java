/*
 * Shows a list of places as numbered markers on a map, with the current place drawn blue and the
 * others red. onCreate binds the views and then calls init, which reads the places and starting
 * index from the intent and passes them to initMap. initMap sets up the map, a tap handler and the
 * markers. A tap on a marker turns it blue, turns the previous one red and replaces current_place.
 * The route buttons pass current_place to the route search screen, and the toolbar callbacks
 * forward location, scene and bus toggles to the map.
 */
package com.dalvavel.map.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.event.OnSingleTapListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.CompositeSymbol;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.Symbol;
import com.esri.core.symbol.TextSymbol;
import com.dalvavel.map.R;
import com.dalvavel.map.listeners.MapToolbarListener;
import com.dalvavel.map.location.AMapLocationBean;
import com.dalvavel.map.model.Place;
import com.dalvavel.map.widget.MapScaleToolbar;
import com.dalvavel.map.widget.MapToolbar;
import com.dalvavel.map.widget.MyMapView;
import com.dalvavel.map.widget.ScaleView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaceMapActivity extends ActionBarActivity implements MapToolbarListener {

    @Bind(R.id.place_map_title)
    TextView textView_title;
    @Bind(R.id.place_map_name)
    TextView textView_name;
    @Bind(R.id.place_map_toolbar)
    MapToolbar mapToolbar;
    @Bind(R.id.place_map_toolbar_scale)
    MapScaleToolbar mapScaleToolbar;
    @Bind(R.id.place_map_scale_view)
    ScaleView mapScaleView;
    @Bind(R.id.map)
    MyMapView map;

    /**
     * Taken from the map view in initMap; it stays null until then, so drawPoiGraphic and the tap
     * handler depend on initMap having run.
     */
    private GraphicsLayer glayer = null;
    Drawable red_marker;
    Drawable blue_marker;
    /**
     * Position in places of the place first shown as current. Only the first drawing uses it, and
     * taps do not change it.
     */
    int index;
    /**
     * The place whose marker is blue; the tap handler replaces it, and the route buttons send it
     * on.
     */
    Place current_place;

    List<Place> places;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_map);
        // Must run before init, which writes to the bound text views and map.
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        init();
        mapToolbar.setMapToolbarListener(this);
    }


    public void init() {
        red_marker = this.getResources().getDrawable(R.drawable.map_marker_red);
        blue_marker = this.getResources().getDrawable(R.drawable.map_marker_blue);

        Intent intent = getIntent();
        // The "places" extra must be a serialized map holding a "places" list and an Integer
        // "index". A missing index unboxes null and fails. For example, index 2 in a list of five
        // makes the third place current.
        Map<String, Object> map = (HashMap<String, Object>) intent.getSerializableExtra("places");
        places = (List<Place>) map.get("places");
        index = (int) map.get("index");
        current_place = places.get(index);
        textView_title.setText(places.get(index).name);
        textView_name.setText(places.get(index).name);
        initMap();
    }

    public void initMap() {
        // 初始化地图
        map.init(this, mapScaleToolbar, mapScaleView);
        // map.init has already received both widgets; these calls give them the map back.
        mapScaleToolbar.bindMap(map);
        mapScaleView.setMapView(map);
        glayer = map.glayer;
        map.setOnSingleTapListener(new OnSingleTapListener() {
            @Override
            public void onSingleTap(float x, float y) {
                // Takes the ids of graphics within 10 pixels of the tap. An empty result means the
                // tap missed every marker, and it is ignored.
                int[] graphicID = glayer.getGraphicIDs(x, y, 10);
                if (graphicID.length != 0) {
                    // 修改原来蓝色的图标为红色
                    Point screenPoint = map.toScreenPoint(new Point(current_place.longitude.floatValue(),current_place.latitude.floatValue()));

                    int[] oldGraphic = glayer.getGraphicIDs((int)screenPoint.getX(),(int)screenPoint.getY(),8);
                    if(oldGraphic.length>0){
                        // The tapped marker is already the current one, so nothing changes.
                        if(oldGraphic[0]==graphicID[0]){
                            return;
                        }
                        Graphic oldgraphic = glayer.getGraphic(oldGraphic[0]);
                        CompositeSymbol compositeSymbol = (CompositeSymbol) oldgraphic.getSymbol();
                        compositeSymbol = updateCompositeSymbol(compositeSymbol, Color.RED);
                        glayer.updateGraphic(oldGraphic[0],compositeSymbol);
                    }
                    // 修改符号
                    Graphic graphic = glayer.getGraphic(graphicID[0]);
                    CompositeSymbol compositeSymbol = (CompositeSymbol) graphic.getSymbol();
                    compositeSymbol = updateCompositeSymbol(compositeSymbol, Color.BLUE);
                    glayer.updateGraphic(graphicID[0],compositeSymbol);
                    updateCurrentPlace(graphic);
                }
            }
        });

        drawPoiGraphic(places);
    }

    /**
     * 点击后更新当前目的地的信息
     */
    public void updateCurrentPlace(Graphic graphic) {
        Point currentPoint = (Point)graphic.getGeometry();
        // The tapped graphic must carry a "name" attribute, which makePlace graphics are expected
        // to set.
        String name = graphic.getAttributeValue("name").toString();
        // Passes the point's y (latitude) and then its x (longitude), matching how the tap handler
        // builds points from a place.
        current_place =  new Place(name,currentPoint.getY(),currentPoint.getX());
        textView_title.setText(name);
        textView_name.setText(name);
    }

    /**
     * 更新点击后的颜色
     */
    private CompositeSymbol updateCompositeSymbol(CompositeSymbol compositeSymbol, int color) {
        // Builds a new composite: a fresh picture marker, blue for Color.BLUE and red for any
        // other color, plus the old text symbol restyled. The input must hold a picture marker and
        // a text symbol, as drawPoiGraphic builds it. The marker is added first, keeping the same
        // order.
        PictureMarkerSymbol pictureMarkerSymbol = null;
        Drawable markDrawable;
        if(color==Color.BLUE){
            markDrawable = blue_marker;
        }else {
            markDrawable = red_marker;
        }
        TextSymbol textSymbol = null;
        CompositeSymbol newSymbol = new CompositeSymbol();
        List<Symbol> symbols = compositeSymbol.getSymbols();
        // Any symbol that is not a picture marker is cast to TextSymbol; if there are several, the
        // last one wins.
        for(int i=0;i<symbols.size();i++){
            if(symbols.get(i) instanceof PictureMarkerSymbol){
                pictureMarkerSymbol = new PictureMarkerSymbol(this, markDrawable);
            }else {
                textSymbol = (TextSymbol) symbols.get(i);
            }
        }
        textSymbol.setVerticalAlignment(TextSymbol.VerticalAlignment.BOTTOM);
        textSymbol.setHorizontalAlignment(TextSymbol.HorizontalAlignment.CENTER);
        textSymbol.setSize(14);
        newSymbol.add(pictureMarkerSymbol);
        newSymbol.add(textSymbol);
        return newSymbol;
    }

    /**
     * 在底图上绘图
     */
    public void drawPoiGraphic(List<Place> simplePOIList) {
        //清除所有
        glayer.removeAll();
        // 用于计算所有点位范围的容器
        Envelope envelope = new Envelope();

        // Walks from the last place to the first. Labels still use i+1, so places.get(0) is
        // labelled "1" and places.get(4) "5".
        for (int i = simplePOIList.size() - 1; i >= 0; i--) {
            CompositeSymbol compositeSymbol = new CompositeSymbol();
            PictureMarkerSymbol pictureMarkerSymbol;

            // 创建新的PictureMarkerSymbol对象,并将它添加到地图上
            pictureMarkerSymbol = new PictureMarkerSymbol(this, red_marker);
            // Only the marker at the starting index is blue.
            if(i==index){
                pictureMarkerSymbol = new PictureMarkerSymbol(this, blue_marker);
            }

            TextSymbol textSymbol = new TextSymbol(12, i+1+"", Color.WHITE);
            textSymbol.setSize(14);
            textSymbol.setVerticalAlignment(TextSymbol.VerticalAlignment.BOTTOM);
            textSymbol.setHorizontalAlignment(TextSymbol.HorizontalAlignment.CENTER);

            compositeSymbol.add(pictureMarkerSymbol);
            compositeSymbol.add(textSymbol);

            Graphic newGraphics = simplePOIList.get(i).makeGraphic(compositeSymbol);

            // 增加到点位集合
            envelope.merge((Point) newGraphics.getGeometry());

            glayer.addGraphic(newGraphics);
        }

        // 如果只有一个点则按固定分辨率显示该点
        if(simplePOIList.size()==1){
            // A single point gives an envelope with no area, so the map zooms to the resolution at
            // position 12 of the base layer's tile levels instead.
            map.zoomToResolution(simplePOIList.get(0).getGeom(), map.hytMapLayer.getTileInfo().getResolutions()[12]);
        }else {
            // Fits all markers with 20 pixels of padding, then re-centres on the current place
            // while keeping that resolution.
            map.setExtent(envelope, 20);
            // 居中到当前place坐标
            map.centerAt(current_place.longitude, current_place.latitude, false);
        }
        map.postInvalidate();
    }

    @OnClick(R.id.place_map_back)
    public void back() {
        // Runs the normal back handling and also finishes the activity.
        super.onBackPressed();
        finish();
    }


    @OnClick(R.id.place_map_list)
    public void gotoList() {
        // Uses the same path as the back button to return to the previous screen.
        back();
    }

    @OnClick(R.id.place_map_from)
    void gotoSearchRouteFrom() {
        Intent intent = new Intent(this, RouteSearchActivity.class);
        // Stores the visible extent in a static field of MyMapView, so the next screen can read it
        // from there.
        MyMapView.extent = map.getExtent();
        // The current place becomes the route's origin; gotoSearchRouteTo sends it as "to"
        // instead.
        intent.putExtra("from", current_place);
        startActivity(intent);
    }

    @OnClick(R.id.place_map_goto)
    void gotoSearchRouteTo() {
        Intent intent = new Intent(this, RouteSearchActivity.class);
        MyMapView.extent = map.getExtent();
        intent.putExtra("to", current_place);
        startActivity(intent);
    }

    @Override
    public void startLocation() {
        Toast.makeText(PlaceMapActivity.this, "开始定位……", Toast.LENGTH_SHORT).show();
        // A result of 0 means no fix, and location is then stopped. A negative result means the
        // position is outside the map. A positive result shows no message.
        int result = map.loc(true);
        if (result == 0) {
            Toast.makeText(PlaceMapActivity.this, "定位失败，请稍后再试", Toast.LENGTH_SHORT).show();
            stopLocation();
        }
        if (result < 0) {
            Toast.makeText(PlaceMapActivity.this, "您的位置在地图方位外", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void stopLocation() {
        // Stops only when a location has been stored; otherwise it does nothing and shows no
        // message.
        if (AMapLocationBean.myLocation != null) {
            Toast.makeText(PlaceMapActivity.this, "结束定位……", Toast.LENGTH_SHORT).show();
            map.loc(false);
        }
    }

    @Override
    public void startFullScene() {
        Toast.makeText(PlaceMapActivity.this, "开始全景……", Toast.LENGTH_SHORT).show();
        // true turns the scene view on and stopFullScene passes false to turn it off.
        map.refreshScene(true);
    }

    @Override
    public void stopFullScene() {
        Toast.makeText(PlaceMapActivity.this, "结束全景……", Toast.LENGTH_SHORT).show();
        map.refreshScene(false);
    }

    @Override
    public void startBus() {
        // The bus layer is opened here and closed in stopBus.
        map.openBusLayer();
    }

    @Override
    public void stopBus() {
        map.closeBusLayer();
    }
}
