/*
 * Checks the map's numeric rules through MyMapView, HYTMapLayer and ScaleView. It covers the
 * projection from longitude/latitude to map metres, how a resolution picks one of 14 levels, and
 * which distance the 80 px scale bar shows. One test drives a running MainActivity and its zoom-in
 * button; the rest call the classes directly.
 */
package com.dalvavel.map.widget;

import android.app.Application;
import android.os.Looper;

import com.dalvavel.map.GeoWebCache.HYTMapLayer;
import com.dalvavel.map.R;
import com.dalvavel.map.TestSupport;
import com.dalvavel.map.activity.MainActivity;
import com.esri.core.geometry.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The map's rules: projection, zoom levels and the scale bar's step. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
    @Test
    public void scaleBarFollowsTheMainMapsZoom() {
        TestSupport.start();
        TestSupport.allowLocation();
        // The field is static, so a value left by another test in the same process is cleared
        // before the activity starts.
        MyMapView.extent = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs posted work, such as the map's posted INITIALIZED report, before the scale bar is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ScaleView scale = (ScaleView) activity.findViewById(R.id.main_scale_view);
        // Level 0: 80 px of 4096 m = 327 km, so the bar shows 200 km.
        assertEquals(200000, scale.getShowDistance(), 0);
        // Each level halves the resolution: 4096 / 2^4 = 256 m per pixel after four clicks.
        for (int i = 0; i < 4; i++) {
            activity.findViewById(R.id.maptoolbar_button_zoomin).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Level 4: 80 px of 256 m = 20.5 km.
        assertEquals(20000, scale.getShowDistance(), 0);
    }

    @Test
    public void projectionPutsTheOriginAtTheFalseEastingAndNorthing() {
        // The point at 127.5° E, 38° N maps to (1000000, 2000000).
        Point origin = MyMapView.geoPoint2MapPoint(new Point(127.5, 38));
        assertEquals(1000000, origin.getX(), 1e-3);
        assertEquals(2000000, origin.getY(), 1e-3);
        // TestSupport's location projects to the coordinates the other tests use, within 0.1 m.
        Point jeju = MyMapView.geoPoint2MapPoint(new Point(TestSupport.LON, TestSupport.LAT));
        assertEquals(909899.5, jeju.getX(), 0.1);
        assertEquals(1501325.2, jeju.getY(), 0.1);
        assertNull(MyMapView.geoPoint2MapPoint(null));
    }

    @Test
    public void currentLevelIsTheNearestLevelAndStopsAtTheEnds() {
        HYTMapLayer layer = new HYTMapLayer("");
        // Levels run from 4096 m per pixel at 0 down to 0.5 at 13, halving each step (4096 / 2^9 =
        // 8 at level 9).
        assertEquals(0, layer.getCurrentLevel(4096));
        assertEquals(9, layer.getCurrentLevel(8));
        assertEquals(13, layer.getCurrentLevel(0.5));
        // 11 is nearer to 8 and stays at level 9, while 12 goes to 16 and level 8.
        assertEquals(9, layer.getCurrentLevel(11));
        assertEquals(8, layer.getCurrentLevel(12));
        // Resolutions beyond either end clamp to level 0 or 13.
        assertEquals(0, layer.getCurrentLevel(100000));
        assertEquals(13, layer.getCurrentLevel(0.01));
    }

    @Test
    public void scaleStepIsTheLargestThatFitsTheBar() {
        Application app = RuntimeEnvironment.getApplication();
        MyMapView map = new MyMapView(app);
        ScaleView scale = new ScaleView(app);
        scale.setMapView(map);
        // Bar of 80 px: metres per pixel -> step in metres.
        double[][] cases = {{0.05, 10}, {0.125, 10}, {0.25, 20}, {16.25, 1000}, {62.5, 5000}, {30000, 2000000}};
        for (double[] c : cases) {
            map.zoomToResolution(new Point(0, 0), c[0]);
            scale.refreshScaleView();
            assertEquals("resolution " + c[0], c[1], scale.getShowDistance(), 0);
        }
    }
}
