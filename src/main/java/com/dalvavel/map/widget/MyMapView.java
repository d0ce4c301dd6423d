/*
 * Extends the ArcGIS MapView with a tile base layer, four graphics layers (general graphics, bus
 * stations, a street-view marker and the user's location) and callout popups. init builds the
 * layers and listeners and must run before any other instance method. The toggles openBusLayer,
 * closeBusLayer, refreshScene and loc set visibility flags and then call refreshLayers, which
 * applies them and hides stations below tile level 9. Zoom and pan listeners fetch stations for
 * the visible envelope through HttpConnector, draw them when the response arrives, and move the
 * street-view marker to the map center. Tapping a station opens a popup whose buttons start route
 * search and save the current extent in the static extent field for the next init.
 */
package com.dalvavel.map.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.esri.android.map.Callout;
import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.MapOptions;
import com.esri.android.map.MapView;
import com.esri.android.map.event.OnMapEventListener;
import com.esri.android.map.event.OnPanListener;
import com.esri.android.map.event.OnSingleTapListener;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.android.map.event.OnZoomListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.Graphic;
import com.esri.core.portal.BaseMap;
import com.esri.core.portal.WebMap;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.dalvavel.map.GeoWebCache.HYTMapLayer;
import com.dalvavel.map.R;
import com.dalvavel.map.activity.RouteSearchActivity;
import com.dalvavel.map.activity.WebViewActivity;
import com.dalvavel.map.location.AMapLocationBean;
import com.dalvavel.map.model.BusStation;
import com.dalvavel.map.network.HttpConnector;
import com.dalvavel.map.network.NetworkListener;
import com.dalvavel.map.network.NetworkResponse;
import com.dalvavel.map.network.ResponseStringHandleClass;
import com.dalvavel.map.utils.CommonUtils;

import java.util.List;

public class MyMapView extends MapView {
    public GraphicsLayer glayer = null;
    public GraphicsLayer busLayer = null;
    public GraphicsLayer locLayer = null;
    public GraphicsLayer sceneLayer=null;
    /**
     * Requested visibility of the bus, street-view and location layers; refreshLayers applies
     * them, and the bus flag also gates station searches and drawing.
     */
    public Boolean busVisible=false;
    public  Boolean sceneVisible=false;
    public Boolean locVisible=false;
    MapScaleToolbar mapScaleToolbar;
    /**
     * Static, so it outlives this view: the station popup's route buttons store the current extent
     * here, and the next init call restores it with setExtent.
     */
    static public Polygon extent=null;
    ScaleView scaleView;
    /**
     * Transverse Mercator on WGS 1984 with origin latitude 38, central meridian 127.5, scale
     * factor 0.9996, false easting 1000000, false northing 2000000, in meters; all lon/lat input
     * is projected into it.
     */
    public static  SpatialReference utmkSpatialReference=SpatialReference.create("PROJCS[\"Transverse_Mercator\",GEOGCS[\"GCS_WGS_1984\",DATUM[\"D_WGS_1984\",SPHEROID[\"WGS_1984\",6378137,298.257223563]],PRIMEM[\"Greenwich\",0],UNIT[\"Degree\",0.017453292519943295]],PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",38],PARAMETER[\"central_meridian\",127.5],PARAMETER[\"scale_factor\",0.9996],PARAMETER[\"false_easting\",1000000],PARAMETER[\"false_northing\",2000000],UNIT[\"Meter\",1]]");
    /**
     * Set only by init and used for marker symbols, layout inflation and starting activities, so
     * popups and markers need init to have run.
     */
    Context context;

    public HYTMapLayer hytMapLayer;
    Callout busCallout;
    Callout sceneCallout;
    View scenePop;
    Graphic sceneGraphic;
    /**
     * Every constructor only forwards to MapView; the layers, listeners and context stay null
     * until init is called.
     */
    public MyMapView(Context context, WebMap webmap,
                     BaseMap basemap, String bingMapsAppId,
                     OnMapEventListener listener) {
        super(context, webmap, basemap, bingMapsAppId, listener);
    }

    public MyMapView(Context context, WebMap webmap,
                     List<Layer> baseLayers, List<Layer> referenceLayers,
                     String bingMapsAppId, OnMapEventListener listener) {
        super(context, webmap, baseLayers, referenceLayers, bingMapsAppId, listener);
    }

    public MyMapView(Context context, SpatialReference spatialreference, Envelope extent) {
        super(context, spatialreference, extent);
    }

    public MyMapView(Context context, String url, String user, String passwd) {
        super(context, url, user, passwd);
    }

    public MyMapView(Context context, String url, String user, String passwd, String bingMapsAppId) {
        super(context, url,user, passwd, bingMapsAppId);
    }

    public MyMapView(Context context, String url, String user, String passwd,
                     String bingMapsAppId, OnMapEventListener listener) {
        super(context, url,user, passwd, bingMapsAppId,listener);
    }

    public MyMapView(Context context, String url, UserCredentials credentials, String bingMapsAppId,
                     OnMapEventListener listener) {
        super(context, url,credentials, bingMapsAppId, listener);
    }

    public MyMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyMapView(Context context, MapOptions options) {
        super(context, options);
    }

    public MyMapView(Context context) {
        super(context);
    }

    /**
     * Projects a WGS 1984 lon/lat point (wkid 4326) into utmkSpatialReference; a null point gives
     * null instead of reaching the projection call.
     */
    public static Point geoPoint2MapPoint(Point geopoint){
        return geopoint==null?null:(Point)GeometryEngine.project(geopoint, SpatialReference.create(4326), MyMapView.utmkSpatialReference);
    }
    /**
     * Projects the last known location the same way as geoPoint2MapPoint and tests it against a
     * fixed box given in projected meters; with no location it returns false.
     */
    @SuppressWarnings("unused")
    public static boolean isMyLocInMapExtent(){
        boolean in;
        if(AMapLocationBean.myLocation==null)
            in=false;
        else {
            Point geopoint = AMapLocationBean.myLocation;

            Point navPoint = geopoint == null ? null : (Point) GeometryEngine.project(geopoint, SpatialReference.create(4326), MyMapView.utmkSpatialReference);
            Envelope env = new Envelope();
            env.setCoords(171162, 1214781, 1744026, 2787645);
            in = env.contains(navPoint);
        }
        return in;
    }

    /**
     * Applies the stored flags to the three toggled layers; stations show only when their flag is
     * set and the tile level for the current resolution is 9 or more, and postInvalidate asks for
     * a redraw from any thread.
     */
    @SuppressWarnings("SuspiciousNameCombination")
    public void refreshLayers(){
        if (hytMapLayer.getCurrentLevel(getResolution()) >= 9 ){
            busLayer.setVisible(busVisible);
        }
        else
            busLayer.setVisible(false);
        sceneLayer.setVisible(sceneVisible);
        locLayer.setVisible(locVisible);
        postInvalidate();
    }

    /**
     * Stores the flag; when true it replaces the scene layer's only graphic with a marker at the
     * current map center and shows the popup just above it, and when false it hides the callout.
     * Both branches end in refreshLayers so the layer visibility follows the flag.
     */
    public void refreshScene(Boolean visible){
        this.sceneVisible =visible;
        if(this.sceneVisible) {
            PictureMarkerSymbol sceneSymbol = new PictureMarkerSymbol(context, getResources().getDrawable(R.drawable.roadview_point));
            sceneGraphic=new Graphic(getCenter(),sceneSymbol);
            sceneLayer.removeAll();
            sceneLayer.addGraphic(sceneGraphic);
            // The first call creates the callout with fresh popup content. Later calls move it and
            // put that content back, since a station popup shares the map's one callout.
            if(sceneCallout==null){
                sceneCallout=getCallout();
                sceneCallout.setStyle(R.xml.callout);
                scenePop=getScenePop();
                sceneCallout.animatedShow(deviateCenter(), scenePop);
            }
            else {

                sceneCallout.show(deviateCenter(), scenePop);
            }

        }else {
            if(sceneCallout!=null) sceneCallout.hide();
        }
        refreshLayers();
    }

    /**
     * Returns the map point 20dp above the center, so the callout sits over the marker instead of
     * covering it. Example: if dp2px gives 40px and the center is at screen y 800, the point is
     * taken at y 760 and converted back to map coordinates.
     */
    private Point deviateCenter() {
        Point mapPoint=getCenter();
        Point pt=toScreenPoint(mapPoint);
        double px=CommonUtils.dp2px(context,20.0F);
        pt.setY(pt.getY()-px);
        return toMapPoint(pt);
    }

    /**
     * Returns 0 when there is no location fix, -1 when the projected fix lies outside the tile
     * layer's full extent (no marker is drawn), and 1 otherwise, including when the layer is being
     * hidden.
     */
    public int loc(Boolean visible){
        this.locVisible =visible;
        if(this.locVisible){
            if(AMapLocationBean.myLocation==null) return 0;
            Point navPoint = geoPoint2MapPoint(AMapLocationBean.myLocation)  ;
            if(!hytMapLayer.getFullExtent().contains(navPoint))
                return -1;
            // Clears the previous marker so the layer only ever holds the latest position.
            locLayer.removeAll();
            PictureMarkerSymbol locSymbol=new PictureMarkerSymbol(context,getResources().getDrawable(R.drawable.map_marker_red));
            Graphic locGraphic=new Graphic(navPoint,locSymbol);
            locLayer.addGraphic(locGraphic);
            // Centers the map on the fix; refreshLayers then applies locVisible.
            zoomTo(navPoint,1.0F);

        }
        refreshLayers();
        return 1;
    }

    /**
     * Builds the layers and listeners; layers added later are drawn on top, so the order puts
     * tiles at the bottom and the location marker uppermost.
     */
    public void init(Context context, MapScaleToolbar mapScaleToolbar, ScaleView scaleView) {
        this.mapScaleToolbar = mapScaleToolbar;
        this.scaleView =scaleView;
        this.context=context;
        hytMapLayer =new HYTMapLayer("");
        addLayer(hytMapLayer);
        glayer = new GraphicsLayer();

        addLayer(glayer);
        busLayer = new GraphicsLayer();
        addLayer(busLayer);
        sceneLayer= new GraphicsLayer();
        addLayer(sceneLayer);
        locLayer=new GraphicsLayer();
        addLayer(locLayer);
        initListener();
        // Restores the extent saved by a station popup before route search opened; without a saved
        // extent the map keeps its default extent.
        if(extent!=null)  setExtent(extent);
        refreshLayers();
    }



    /**
     * Same setup as the other init, and it also stores first_load, which the status listener
     * reads.
     */
    public void init(Context context, MapScaleToolbar mapScaleToolbar, ScaleView scaleView, boolean first_load) {
        this.mapScaleToolbar = mapScaleToolbar;
        this.scaleView =scaleView;
        this.context=context;
        hytMapLayer =new HYTMapLayer("");
        addLayer(hytMapLayer);
        glayer = new GraphicsLayer();
        addLayer(glayer);
        busLayer = new GraphicsLayer();
        addLayer(busLayer);
        sceneLayer= new GraphicsLayer();
        addLayer(sceneLayer);
        locLayer=new GraphicsLayer();
        addLayer(locLayer);
        initListener();
        if(extent!=null)  setExtent(extent);
        this.first_load =first_load;
        refreshLayers();
    }
    boolean first_load=false;
    private void initListener() {
        // Once the map reports it is loaded, the scale toolbar and scale view are refreshed so
        // they match the initial resolution; either may be null.
        setOnStatusChangedListener(new OnStatusChangedListener() {
            public void onStatusChanged(Object source, STATUS status) {
                if ((!isLoaded())) {
                }
                else {
                    if(first_load){
                        if(mapScaleToolbar!=null)            mapScaleToolbar.refreshText();
                        if(scaleView!=null) scaleView.refreshScaleView();
                    }
                    if(mapScaleToolbar!=null)            mapScaleToolbar.refreshText();
                    if(scaleView!=null) scaleView.refreshScaleView();
                }
            }
        });
        // Station taps only count while stations are shown, using the same level-9 threshold as
        // refreshLayers.
        setOnSingleTapListener(new OnSingleTapListener() {
            @Override
            public void onSingleTap(float x, float y) {
                if(busVisible && hytMapLayer.getCurrentLevel(getResolution()) >=9){
                    // Looks for graphics within 10 pixels of the tap; with none the tap is
                    // ignored, and with several only the first ID is used.
                    int[] graphics=busLayer.getGraphicIDs(x,y,10);
                    if(graphics.length == 0 ) return;
                    // getCallout returns the map's callout, the same one the street-view popup
                    // uses, so showing a station popup replaces that content.
                    busCallout=getCallout();
                    Graphic graphic=busLayer.getGraphic(graphics[0]);
                    if (graphic.getGeometry() instanceof Point)
                    {
                        if(graphic.getAttributes()!=null) {
                            if (graphic.getAttributeValue("myself") != null) {
                                // The myself attribute holds the station as a string, which
                                // getStationPopView parses back into a BusStation for the popup
                                // text and route buttons.
                                busCallout.animatedShow ((Point) graphic.getGeometry(), getStationPopView(graphic));
                            }
                        }
                    }
                }
            }
        });

        // Zooming hides the street-view marker and callout while the scale changes, then redraws
        // them at the new center and reloads stations for the new extent.
        setOnZoomListener(new OnZoomListener() {

            @Override
            public void preAction(float pivotX, float pivotY, double factor) {
                sceneLayer.setVisible(false);
                if(sceneCallout!=null) sceneCallout.hide();
                postInvalidate();
            }

            @Override
            public void postAction(float pivotX, float pivotY, double factor) {
                // The level can drop below 9 after zooming out, so stations are hidden here;
                // refreshLayers, reached through refreshScene below, would hide them as well.
                if (hytMapLayer.getCurrentLevel(getResolution()) < 9)
                    busLayer.setVisible(false);
                if(mapScaleToolbar!=null)            mapScaleToolbar.refreshText();
                if(scaleView!=null) scaleView.refreshScaleView();
                if(busVisible) {
                    SearchStation();
                }
                // Moves the marker to the new center and calls refreshLayers, which also makes the
                // scene layer visible again after preAction hid it.
                refreshScene(sceneVisible);

                postInvalidate();
                Envelope envelope = new Envelope();
                getExtent().queryEnvelope(envelope);
                Log.d("envelope","Extent:"+envelope.toString());
            }
        });
        // While panning, the street-view marker follows the center on every move, but stations are
        // re-searched only when the pointer moved 10 pixels or more on at least one axis.
        setOnPanListener(new OnPanListener() {
            @Override
            public void prePointerMove(float fromX, float fromY, float toX, float toY) {

            }

            @Override
            public void postPointerMove(float fromX, float fromY, float toX, float toY) {
                if(sceneVisible) {
                    refreshScene(sceneVisible);
                }
                if(Math.abs(toY - fromY) < 10 && Math.abs(toX-fromX)<10) //不滑动
                    return;
                if(busVisible) {
                    SearchStation();
                }
            }

            @Override
            public void prePointerUp(float fromX, float fromY, float toX, float toY) {

            }

            @Override
            public void postPointerUp(float fromX, float fromY, float toX, float toY) {

            }
        });
    }

    /**
     * Sets the flag first, because SearchStation's callback draws nothing while busVisible is
     * false.
     */
    public void openBusLayer() {
        busVisible=true;
        SearchStation();
    }

    /**
     * Only hides the layer; markers drawn earlier stay in busLayer and reappear when it is
     * reopened.
     */
    public void closeBusLayer() {
        busVisible=false;
        refreshLayers();
    }

    /**
     * Requests stations inside the visible area at level 9 or above; below that nothing is sent.
     * The response arrives through the listener, which parses it, adds new markers and refreshes
     * layer visibility.
     */
    public void SearchStation(){
        if (hytMapLayer.getCurrentLevel(getResolution()) >= 9 ){
            Envelope envelope = new Envelope();
            Polygon polygon = getExtent();
            // The extent comes back as a polygon; merging each vertex yields its bounding box,
            // whose min and max corners form the request.
            for(int i=0;i<polygon.getPointCount();i++){
                envelope.merge(polygon.getPoint(i));
            }
            HttpConnector.getInstance().StationSearch(
                    envelope.getXMin(),
                    envelope.getYMin(),
                    envelope.getXMax(),
                    envelope.getYMax(),
                    new NetworkListener() {
                @Override
                public void onRequestStart() {
                }

                @Override
                public void onRequestSuccess(NetworkResponse response) {
                    // Decodes the raw response bytes with the platform default charset before
                    // parsing them into stations.
                    String result=new String(response.getRawData());
                    Log.d("Test",result);
                    List<BusStation> busStations= ResponseStringHandleClass.busStationResponse(result);
                    drawBusStation(busStations);
                    refreshLayers();
                }

                @Override
                public void onRequestError(NetworkResponse response) {
                }
            });

        }

    }

    /**
     * Adds one marker per station that has both coordinates and no graphic within 5 pixels of its
     * screen position; each symbol uses the icon of the station's type.
     */
    public void drawBusStation(List<BusStation> busStations) {
        // Responses can arrive after the layer has been closed; this check stops them from adding
        // markers.
        if(!busVisible) return;
        for(BusStation busStation:busStations){

            //判断点是否可用,否则跳过
            if(  busStation.latitude==null || busStation.longitude==null)
                continue;

            //判断当前点是否在某点周围
            Point screenPoint=toScreenPoint(new Point(busStation.longitude,busStation.latitude));
            int[] gids=busLayer.getGraphicIDs((float)screenPoint.getX(),(float)screenPoint.getY(),5);
            // Markers are never cleared between searches; a station is skipped when a graphic
            // already sits within 5 pixels of its position, so repeated pans do not stack duplicates.
            if(gids.length != 0 ) continue;

            Graphic busGraphic=busStation.makeGraphic(
                    new PictureMarkerSymbol(
                            context,
                            getResources().getDrawable(busStation.stationType.icon)
                    )
            );
            busLayer.addGraphic(busGraphic);
        }
    }
    /**
     * Inflates the street-view popup; tapping its text opens WebViewActivity with a URL carrying
     * the map center's x and y as the lon and lat parameters, titled 街景 (street view).
     */
    public View getScenePop(){
        View popupView =((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.scene_pop2, null);
        View.OnClickListener clickHandler = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The center is read at click time, not when the popup is built, so the page
                // matches where the map is when the user taps.
                Point center=getCenter();
                Intent intent=new Intent(
                        context,
                        WebViewActivity.class);

                String url="http://map.example/wap/roadview"
                        +"?lon="+center.getX()
                        +"&lat="+center.getY();
                Log.d("Test",url);
                intent.putExtra("url",url);
                intent.putExtra("title","街景");
                context.startActivity(intent);
            }
        };
        popupView.findViewById(R.id.textViewScenePop).setOnClickListener(clickHandler);
        return popupView;

    }
    /**
     * Builds the station popup from the graphic's myself string, which must be present because it
     * is parsed into a BusStation. Its close button hides busCallout, and the two route buttons
     * open RouteSearchActivity with the station as the destination or the origin.
     */
    public View getStationPopView(Graphic bus_station_graphic){
        View popupView =((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bus_station_pop, null);
        RelativeLayout popClose=(RelativeLayout) popupView.findViewById(R.id.pop_close);
        TextView popTitle=(TextView) popupView.findViewById(R.id.pop_title);
        TextView popTextView1=(TextView) popupView.findViewById(R.id.pop_textView1);
        TextView popTextView2=(TextView) popupView.findViewById(R.id.pop_textView2);
        RelativeLayout popGoto=(RelativeLayout) popupView.findViewById(R.id.pop_goto);
        RelativeLayout popFrom=(RelativeLayout) popupView.findViewById(R.id.pop_from);
        String busString=(String) bus_station_graphic.getAttributeValue("myself");
        final BusStation busStation=new BusStation(busString);
        if(busStation.name!=null) popTitle.setText(busStation.name);
        // Each part appears only when its field is non-null; for example a type named A and line
        // L1 give "[A] L1" on the first line of text.
        String text1="";
        String text2="";
        if(busStation.stationType!=null)
            text1+="["+busStation.stationType.typeName+"] ";
        if(busStation.line_name!=null)
            text1+=busStation.line_name;

        if(busStation.line_fee!=null)
            text2+="费用:"+busStation.line_fee+"; ";
        if(busStation.line_run_interval!=null)
            text2+="运行间隔:"+busStation.line_run_interval+"; ";

        // The newline is always added, so fee and interval stay on the first line and first-last
        // run time and total duration (首班-末班, 总耗时) on the second, even when one of the lines is
        // empty.
        text2+="\n";
        if(busStation.line_run_time!=null)
            text2+="首班-末班:"+busStation.line_run_time+"; ";
        if(busStation.line_time!=null)
            text2+="总耗时:"+busStation.line_time+"; ";

        popTextView1.setText(text1);
        popTextView2.setText(text2);

        popClose.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Hides busCallout, the same map callout the tap listener showed this popup in.
                busCallout.hide();
            }
        });
        popGoto.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(
                        context,
                        RouteSearchActivity.class);
                // Saves the extent in the static field before leaving, so the map is restored to
                // this view when init runs again.
                extent=getExtent();
                intent.putExtra("to",busStation.toPlace());
                context.startActivity(intent);
            }
        });
        popFrom.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(
                        context,
                        RouteSearchActivity.class);
                // Same as the go-to button, but the station is passed under the from key, so route
                // search treats it as the starting place.
                intent.putExtra("from",busStation.toPlace());
                extent=getExtent();
                context.startActivity(intent);
            }
        });

        return popupView;
    }
}
