/*
 * Exercises the main map and the place map through taps, drags and button clicks, as a user would.
 * Helpers turn map coordinates into screen pixels with toScreenPoint and look up graphics there,
 * so the assertions are about what is drawn at a spot. Bus stations are requested only from level
 * 9, so stationsAtLevel9 first proves nothing arrives at level 8, then zooms in and waits for the
 * server's reply. Each test resets MyMapView.extent and uses the shared server from TestSupport.
 */
package com.dalvavel.map.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalvavel.map.R;
import com.dalvavel.map.TestSupport;
import com.dalvavel.map.model.Place;
import com.dalvavel.map.widget.MyMapView;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.symbol.CompositeSymbol;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.TextSymbol;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map screens as a user drives them: MainActivity's main map and PlaceMapActivity. */
@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {
    /** Stations 济州市厅 and 龙潭 of the server's data, in map coordinates. */
    static final Point CITY_HALL = new Point(910010.5, 1501279.8), YONGDAM = new Point(908426.9, 1502780.6);

    @Before
    public void setUp() {
        TestSupport.start();
        TestSupport.allowLocation();
        // extent is static on MyMapView and would otherwise carry one test's value into the next.
        MyMapView.extent = null;
    }

    static MainActivity openMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work that setup posted to the main looper, so the map is ready before the test
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** ButterKnife ignores a click until the main looper ran after the one before. */
    static void click(android.app.Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void touch(View view, Point from, Point to) {
        long t = SystemClock.uptimeMillis();
        // A down, a move and an up, 20 ms apart. With from equal to to this is a tap; otherwise it
        // is a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, (float) from.getX(), (float) from.getY(), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (float) to.getX(), (float) to.getY(), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, (float) to.getX(), (float) to.getY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(MyMapView map, Point mapPoint) {
        Point p = map.toScreenPoint(mapPoint);
        touch(map, p, p);
    }

    /** Graphics of the bus layer drawn within a pixel of the map point. */
    static int[] busAt(MyMapView map, Point mapPoint) {
        Point p = map.toScreenPoint(mapPoint);
        return map.busLayer.getGraphicIDs((float) p.getX(), (float) p.getY(), 1);
    }

    /** Main map centred on Jeju at level 8, bus stations switched on, then zoomed in to level 9. */
    static MainActivity stationsAtLevel9() throws InterruptedException {
        MainActivity activity = openMain();
        MyMapView map = activity.map;
        // Resolution 16 is level 8. zoomButtonsChangeTheLevelAndShowIt finds 1024 at level 2, and
        // halving per level, which both figures fit, gives 4096 at level 0, 16 at level 8 and 8 at
        // level 9.
        map.zoomToResolution(new Point(909899.5, 1501325.2), 16);
        click(activity, R.id.maptoolbar_button_bus);
        // waitFor cannot serve here, because it fails when its condition never holds, and the
        // expected outcome is that nothing arrives.
        for (int i = 0; i < 100; i++) { // time for a reply, were a request sent
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("nothing is requested below level 9", 0, busAt(map, CITY_HALL).length);
        click(activity, R.id.maptoolbar_button_zoomin);
        // The zoom-in reaches level 9, which sends the request; waitFor idles until the first
        // station is drawn.
        TestSupport.waitFor(() -> busAt(map, CITY_HALL).length > 0);
        return activity;
    }

    @Test
    public void mainMapOpensOnTheBaseLayersExtent() {
        MyMapView map = openMain().map;
        Envelope full = map.hytMapLayer.getFullExtent();
        // The map opens centred on the base layer's full extent and scaled to show all of it in at
        // least one direction.
        assertEquals(full.getCenterX(), map.getCenter().getX(), 1e-6);
        assertEquals(full.getCenterY(), map.getCenter().getY(), 1e-6);
        Envelope shown = new Envelope();
        map.getExtent().queryEnvelope(shown);
        assertTrue(shown.getWidth() >= full.getWidth() || shown.getHeight() >= full.getHeight());
    }

    @Test
    public void zoomButtonsChangeTheLevelAndShowIt() {
        MainActivity activity = openMain();
        TextView level = activity.mapScaleToolbar.scaleText;
        assertEquals("0级", level.getText().toString());
        click(activity, R.id.maptoolbar_button_zoomin);
        click(activity, R.id.maptoolbar_button_zoomin);
        assertEquals("2级", level.getText().toString());
        assertEquals(1024, activity.map.getResolution(), 1e-9);
        click(activity, R.id.maptoolbar_button_zoomout);
        assertEquals("1级", level.getText().toString());
        assertEquals(View.VISIBLE, level.getVisibility());
    }

    @Test
    public void mainMapButtonsOpenSearchRouteSearchAndNearby() {
        MainActivity activity = openMain();
        Class<?>[] expected = {SearchActivity.class, RouteSearchActivity.class, NearbyActivity.class};
        int[] buttons = {R.id.main_search, R.id.main_route, R.id.main_nearby};
        for (int i = 0; i < buttons.length; i++) {
            click(activity, buttons[i]);
            // getNextStartedActivity takes each intent off the queue, so each pass sees only the
            // screen its own button opened.
            assertEquals(expected[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void streetViewMarksTheCentreAndItsLinkOpensTheRoadview() {
        MainActivity activity = openMain();
        MyMapView map = activity.map;
        click(activity, R.id.maptoolbar_button_fullscene);
        Point centre = map.toScreenPoint(map.getCenter());
        // The street-view marker is drawn at the screen point of the map centre.
        int[] marker = map.sceneLayer.getGraphicIDs((float) centre.getX(), (float) centre.getY(), 1);
        assertEquals(1, marker.length);
        assertTrue(map.sceneLayer.isVisible());
        click(map, R.id.textViewScenePop);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The url extra carries the centre's x and y exactly as getCenter returns them.
        assertEquals("http://map.example/wap/roadview?lon=" + map.getCenter().getX() + "&lat=" + map.getCenter().getY(),
                intent.getStringExtra("url"));
        assertEquals("街景", intent.getStringExtra("title"));
        // A second click on the same button hides the layer and removes the callout view.
        click(activity, R.id.maptoolbar_button_fullscene);
        assertFalse(map.sceneLayer.isVisible());
        assertNull(map.findViewById(R.id.textViewScenePop));
    }

    @Test
    public void busStationsShowFromLevel9OnceEach() throws InterruptedException {
        MainActivity activity = stationsAtLevel9();
        MyMapView map = activity.map;
        Envelope box = new Envelope();
        map.getExtent().queryEnvelope(box);
        // A 100000-pixel tolerance around (0, 0) catches every graphic on the layer.
        int[] all = map.busLayer.getGraphicIDs(0, 0, 100000);
        assertTrue(all.length > 1);
        // Every drawn station lies inside the visible extent, and YONGDAM, which lies outside it,
        // is not drawn yet.
        for (int id : all) assertTrue(box.contains((Point) map.busLayer.getGraphic(id).getGeometry()));
        assertEquals(0, busAt(map, YONGDAM).length);
        // A drag searches the moved box: 龙潭 comes into view, the stations already drawn are not stacked.
        Point mid = map.toScreenPoint(map.getCenter());
        touch(map, mid, new Point(mid.getX() + 60, mid.getY()));
        TestSupport.waitFor(() -> busAt(map, YONGDAM).length > 0);
        assertEquals(1, busAt(map, CITY_HALL).length);
        assertEquals(1, busAt(map, YONGDAM).length);
        // Below level 9 the stations are hidden.
        click(activity, R.id.maptoolbar_button_zoomout);
        // One zoom-out returns to level 8, where the layer must be hidden.
        assertFalse(map.busLayer.isVisible());
    }

    @Test
    public void tappingAStationShowsItsPopupLeadingToRouteSearch() throws InterruptedException {
        MainActivity activity = stationsAtLevel9();
        MyMapView map = activity.map;
        tap(map, CITY_HALL);
        // The popup is a child of the map view and carries the station name.
        assertEquals("济州市厅", ((TextView) map.findViewById(R.id.pop_title)).getText().toString());
        String[] extras = {"to", "from"};
        int[] buttons = {R.id.pop_goto, R.id.pop_from};
        for (int i = 0; i < 2; i++) {
            // pop_goto opens route search with the station as "to", and pop_from with it as
            // "from". The place carries the station's x as longitude and its y as latitude.
            click(map, buttons[i]);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(RouteSearchActivity.class.getName(), intent.getComponent().getClassName());
            Place place = (Place) intent.getSerializableExtra(extras[i]);
            assertEquals("济州市厅", place.name);
            assertEquals(CITY_HALL.getX(), place.longitude, 1e-6);
            assertEquals(CITY_HALL.getY(), place.latitude, 1e-6);
        }
    }

    @Test
    public void aStationPopupGivesWayToStreetViewsWhenTheMapMoves() throws InterruptedException {
        MainActivity activity = stationsAtLevel9();
        MyMapView map = activity.map;
        click(activity, R.id.maptoolbar_button_fullscene);
        tap(map, CITY_HALL); // the map has one callout: the station's popup takes it
        assertNull(map.findViewById(R.id.textViewScenePop));
        Point mid = map.toScreenPoint(map.getCenter());
        touch(map, mid, new Point(mid.getX() + 60, mid.getY()));
        // Dragging the map removes the station popup, and the street-view callout is shown again.
        assertNull(map.findViewById(R.id.pop_title));
        assertTrue(map.findViewById(R.id.textViewScenePop).isShown());
    }

    @Test
    public void placeMapMarkersSelectByTapAndLeadToRouteSearch() {
        // Place takes the latitude (y) before the longitude (x), the opposite of Point's order:
        // 济州市厅 here is CITY_HALL's 1501279.8, 910010.5.
        ArrayList<Place> places = new ArrayList<>(Arrays.asList(
                new Place("济州国际机场", 1502112, 906460.6),
                new Place("济州市厅", 1501279.8, 910010.5),
                new Place("济州大学", 1496421.1, 912642.1)));
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("places", places);
        // Index 1 is the place selected when the screen opens.
        extra.put("index", 1);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PlaceMapActivity.class).putExtra("places", extra);
        PlaceMapActivity activity = Robolectric.buildActivity(PlaceMapActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MyMapView map = activity.map;
        for (int i = 0; i < 3; i++) {
            // Labels number the places from 1 in list order, and only the selected place carries
            // activity.blue_marker.
            assertEquals(String.valueOf(i + 1), label(map, places.get(i)).getText());
            assertSame(i == 1 ? activity.blue_marker : activity.red_marker, marker(map, places.get(i)));
        }
        // Tapping the third place selects it: its name becomes the title, and the blue marker
        // moves from the second place to it.
        tap(map, places.get(2).getGeom());
        assertEquals("济州大学", activity.textView_title.getText().toString());
        assertSame(activity.blue_marker, marker(map, places.get(2)));
        assertSame(activity.red_marker, marker(map, places.get(1)));
        String[] extras = {"from", "to"};
        int[] buttons = {R.id.place_map_from, R.id.place_map_goto};
        // place_map_from passes the selection as "from", and place_map_goto passes it as "to".
        for (int i = 0; i < 2; i++) {
            click(activity, buttons[i]);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(RouteSearchActivity.class.getName(), intent.getComponent().getClassName());
            Place place = (Place) intent.getSerializableExtra(extras[i]);
            assertEquals("济州大学", place.name);
            assertEquals(912642.1, place.longitude, 1e-6);
        }
    }

    private static CompositeSymbol symbolAt(MyMapView map, Place place) {
        Point p = map.toScreenPoint(place.getGeom());
        int[] ids = map.glayer.getGraphicIDs((float) p.getX(), (float) p.getY(), 1);
        // Exactly one graphic may lie within a pixel of the place, so each lookup pins down a
        // single marker.
        assertEquals(1, ids.length);
        return (CompositeSymbol) map.glayer.getGraphic(ids[0]).getSymbol();
    }

    private static Drawable marker(MyMapView map, Place place) {
        // Layer 0 of the composite symbol is the picture marker and layer 1 is the text label.
        return ((PictureMarkerSymbol) symbolAt(map, place).getSymbols().get(0)).getDrawable();
    }

    private static TextSymbol label(MyMapView map, Place place) {
        return (TextSymbol) symbolAt(map, place).getSymbols().get(1);
    }
}
