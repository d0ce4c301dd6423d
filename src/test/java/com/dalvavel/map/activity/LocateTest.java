/*
 * Checks how the main map, route search and nearby screens use the device position, fed as GPS
 * readings through Robolectric's location manager. Positions are cached in
 * AMapLocationBean.myLocation as longitude and latitude in degrees, while the screens show them in
 * map coordinates; that is why the expected marker sits at X, Y rather than at TestSupport.LON,
 * LAT. setUp grants location, and the permission test revokes it again.
 */
package com.dalvavel.map.activity;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.dalvavel.map.R;
import com.dalvavel.map.TestSupport;
import com.dalvavel.map.location.AMapLocationBean;
import com.dalvavel.map.location.LocationBean;
import com.dalvavel.map.model.Place;
import com.dalvavel.map.widget.MyMapView;
import com.esri.core.geometry.Point;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocateTest {
    /** 2.29 E, 48.86 N (Paris): far outside the map. */
    static final double OUT_LON = 2.29, OUT_LAT = 48.86;
    /**
     * These are the map coordinates the tests expect for the position at TestSupport.LON, LAT,
     * checked to within one unit.
     */
    static final double X = 909899.5, Y = 1501325.2;

    @Before
    public void setUp() {
        TestSupport.start();
        TestSupport.allowLocation();
    }

    /** The main map, which starts location, after a fix at (lon, lat). */
    static MainActivity mainWithFix(double lon, double lat) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.feedFix(lon, lat);
        // Waits for the cached longitude to equal lon, not merely for any value, so a position
        // left from an earlier feed cannot satisfy it.
        TestSupport.waitFor(() -> AMapLocationBean.myLocation != null && AMapLocationBean.myLocation.getX() == lon);
        return main;
    }

    /**
     * Clicks, then runs what the click posted: ButterKnife's @OnClick ignores every click until the
     * main looper ran the re-enable it posts (a static flag, so it would leak into the next test).
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int markers(MyMapView map) {
        // Asking around screen point (0, 0) with a tolerance of Integer.MAX_VALUE pixels returns
        // every graphic on the layer.
        return map.locLayer.getGraphicIDs(0, 0, Integer.MAX_VALUE).length;
    }

    static NearbyActivity openNearby(MainActivity main) {
        click(main.findViewById(R.id.main_nearby));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NearbyActivity.class.getName(), next.getComponent().getClassName());
        // Building the activity from the captured intent passes on whatever extras the main map
        // put in it.
        return Robolectric.buildActivity(NearbyActivity.class, next).setup().get();
    }

    @Test
    public void locateOnTheMainMapMarksTheFixAndCentresThere() {
        MainActivity main = mainWithFix(TestSupport.LON, TestSupport.LAT);
        click(main.findViewById(R.id.maptoolbar_button_location));
        assertEquals(1, markers(main.map));
        assertTrue(main.map.locLayer.isVisible());
        Point marker = (Point) main.map.locLayer.getGraphic(main.map.locLayer.getGraphicIDs(0, 0, Integer.MAX_VALUE)[0]).getGeometry();
        // The marker and the map centre are both compared with the projected coordinates, within 1
        // map unit each.
        assertEquals(X, marker.getX(), 1);
        assertEquals(Y, marker.getY(), 1);
        assertEquals(X, main.map.getCenter().getX(), 1);
        assertEquals(Y, main.map.getCenter().getY(), 1);
    }

    @Test
    public void routeSearchMyLocationFillsTheFieldFromAFix() {
        RouteSearchActivity activity = Robolectric.buildActivity(RouteSearchActivity.class).setup().get();
        TestSupport.feedFix(TestSupport.LON, TestSupport.LAT);
        TestSupport.waitFor(() -> AMapLocationBean.myLocation != null);
        click(activity.findViewById(R.id.route_search_button_my_location));
        assertEquals("我的位置", activity.route_search_start_edittext.getText().toString());
        // The route start is kept in map coordinates: its longitude field holds X and its latitude
        // field holds Y.
        assertEquals(X, activity.route.start.longitude, 1);
        assertEquals(Y, activity.route.start.latitude, 1);
    }

    @Test
    public void nearbyShowsMyLocationAndListsFavouritesAroundIt() {
        NearbyActivity nearby = openNearby(mainWithFix(TestSupport.LON, TestSupport.LAT));
        assertEquals("我的位置", nearby.nearby_listview_header.mylocTextView.getText().toString());
        // Results load from the server after the screen opens, so the test waits until there is an
        // entry at position 1, which it reads as the nearest place.
        TestSupport.waitFor(() -> nearby.nearby_listview.getCount() > 1);
        Place nearest = (Place) nearby.nearby_listview.getItemAtPosition(1);
        assertEquals("市厅公寓酒店", nearest.name);
        // An exact value compared within 1e-9, so any change to how the distance is computed or
        // rounded fails here.
        assertEquals(0.11, nearest.distance, 1e-9);
    }

    @Test
    public void withoutAFixEachScreenSaysSo() {
        // No position is fed in this part of the test, so every screen runs without one.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.maptoolbar_button_location));
        assertEquals("定位失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(0, markers(main.map));

        RouteSearchActivity route = Robolectric.buildActivity(RouteSearchActivity.class).setup().get();
        click(route.findViewById(R.id.route_search_button_my_location));
        assertEquals("定位失败，请重试", ShadowToast.getTextOfLatestToast());
        assertNull(route.route.start);

        NearbyActivity nearby = openNearby(main);
        // Nearby opens while it is still waiting for a position and toasts that it is locating.
        // The out-of-map position fed afterwards turns its header to the failure text and toasts
        // the outside-map message.
        assertEquals("定位中...", ShadowToast.getTextOfLatestToast());
        // The first fix that then arrives outside the map is reported.
        TestSupport.feedFix(OUT_LON, OUT_LAT);
        TestSupport.waitFor(() -> "定位失败".equals(nearby.nearby_listview_header.mylocTextView.getText().toString()));
        assertEquals("您的位置在地图方位外", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFixOutsideTheMapIsReportedOnEachScreen() {
        // Here the out-of-map position is cached before any screen acts, so each screen reports it
        // at once, draws no marker and sets no route start.
        MainActivity main = mainWithFix(OUT_LON, OUT_LAT);
        click(main.findViewById(R.id.maptoolbar_button_location));
        assertEquals("您的位置在地图方位外", ShadowToast.getTextOfLatestToast());
        assertEquals(0, markers(main.map));

        RouteSearchActivity route = Robolectric.buildActivity(RouteSearchActivity.class).setup().get();
        click(route.findViewById(R.id.route_search_button_my_location));
        assertEquals("您的位置在地图方位外", ShadowToast.getTextOfLatestToast());
        assertNull(route.route.start);

        NearbyActivity nearby = openNearby(main);
        assertEquals("您的位置在地图方位外", ShadowToast.getTextOfLatestToast());
        assertEquals("定位失败", nearby.nearby_listview_header.mylocTextView.getText().toString());
    }

    @Test
    public void myLocationIsInTheMapOnlyForAFixInsideIt() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // MyMapView.isMyLocInMapExtent is static and follows the latest cached position: false
        // with none, true inside the map, and false again after a position outside it.
        assertFalse(MyMapView.isMyLocInMapExtent());
        TestSupport.feedFix(TestSupport.LON, TestSupport.LAT);
        TestSupport.waitFor(() -> AMapLocationBean.myLocation != null);
        assertTrue(MyMapView.isMyLocInMapExtent());
        TestSupport.feedFix(OUT_LON, OUT_LAT);
        // myLocation is already set from the first feed, so the wait keys on the new longitude.
        TestSupport.waitFor(() -> AMapLocationBean.myLocation.getX() == OUT_LON);
        assertFalse(MyMapView.isMyLocInMapExtent());
    }

    @Test
    public void locationBeanHandsOnFixesWithNoneCached() {
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // As a precondition the manager has no cached GPS position, so whatever the listener
        // receives must come from the live update.
        assertNull(manager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        List<Location> heard = new ArrayList<>();
        new LocationBean(RuntimeEnvironment.getApplication(), heard::add);
        TestSupport.feedFix(TestSupport.LON, TestSupport.LAT);
        // Exactly one position is delivered for one simulated update.
        assertEquals(1, heard.size());
        assertEquals(TestSupport.LON, heard.get(0).getLongitude(), 0);
    }

    @Test
    public void locationAsksForPermissionAndStartsOnceGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // With permissions denied, creating the screen must request both location permissions
        // together, fine location first.
        RouteSearchActivity route = Robolectric.buildActivity(RouteSearchActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(route).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, asked.requestedPermissions);
        // The test delivers no permission result. After granting, it only waits, inside feedFix,
        // for a GPS request to appear and then for the position to be cached.
        TestSupport.allowLocation();
        TestSupport.feedFix(TestSupport.LON, TestSupport.LAT);
        TestSupport.waitFor(() -> AMapLocationBean.myLocation != null);
    }
}
