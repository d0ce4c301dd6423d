/*
 * Checks nearby's location picker, route search's map picker and the two web screens with
 * Robolectric. Each picker is tested in two halves: the caller's started-for-result intent is read
 * from its shadow and used to build the picker, the picker's result intent is read back once it
 * finishes, and receiveResult hands that intent to the caller so its reaction can be checked. The
 * web screens are checked for their title, the URL they load and leaving on back.
 */
package com.dalvavel.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dalvavel.map.R;
import com.dalvavel.map.TestSupport;
import com.dalvavel.map.model.Place;
import com.esri.core.geometry.Point;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.dalvavel.map.activity.LocateTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Nearby's location picker, route search's map picker and the web pages. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Before
    public void setUp() {
        TestSupport.start();
    }

    static void touch(View view, float x, float y) {
        // Both events share one timestamp and position with no meta state, which makes a tap at x,
        // y in the view's own coordinates.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    static Place firstRow(NearbyActivity nearby) {
        // Position 1, because the count passes 1 only once places are listed; position 0 belongs
        // to the list header.
        return (Place) nearby.nearby_listview.getItemAtPosition(1);
    }

    @Test
    public void nearbyEditLocationChoosesAPlaceThatTheListThenCentresOn() {
        NearbyActivity nearby = Robolectric.buildActivity(NearbyActivity.class).setup().get();
        TestSupport.waitFor(() -> nearby.nearby_listview.getCount() > 1);
        assertEquals("龙头岩", firstRow(nearby).name);
        click(nearby.nearby_listview_header.findViewById(R.id.nearby_near_edit));
        ShadowActivity.IntentForResult edit = shadowOf(nearby).getNextStartedActivityForResult();
        assertEquals(MylocActivity.class.getName(), edit.intent.getComponent().getClassName());

        // The picker is built from the very intent nearby started, so whatever extras nearby put
        // on it reach the picker.
        MylocActivity myloc = Robolectric.buildActivity(MylocActivity.class, edit.intent).setup().get();
        myloc.editText.setText("三姓");
        ListView rows = myloc.listView;
        // Typing 三姓 triggers a search whose reply fills the list; the test waits for exactly one
        // match.
        TestSupport.waitFor(() -> rows.getCount() == 1);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        assertTrue(myloc.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(myloc).getResultCode());
        Intent result = shadowOf(myloc).getResultIntent();
        Place chosen = (Place) result.getSerializableExtra("myloc");
        assertEquals("三姓穴", chosen.name);

        // receiveResult hands the picker's result to nearby the way onActivityResult would receive
        // it.
        shadowOf(nearby).receiveResult(edit.intent, Activity.RESULT_OK, result);
        assertEquals("三姓穴", nearby.nearby_listview_header.mylocTextView.getText().toString());
        TestSupport.waitFor(() -> "三姓穴".equals(firstRow(nearby).name));
        // Zero because the list is now measured from 三姓穴, which is its own first row.
        assertEquals(0.0, firstRow(nearby).distance, 1e-9);
    }

    @Test
    public void routeSearchPickOnMapFillsTheStartOrTheEnd() {
        RouteSearchActivity route = Robolectric.buildActivity(RouteSearchActivity.class).setup().get();
        String[] names = {"起点", "终点"};
        String[] titles = {"选择起点", "选择终点"};
        // Pass 0 picks the start and pass 1 the end; in pass 1 the end box is touched first so
        // that the pick button targets it.
        for (int end = 0; end < 2; end++) {
            if (end == 1) touch(route.route_search_end_edittext, 5, 5);
            click(route.findViewById(R.id.route_search_button_select_position));
            ShadowActivity.IntentForResult pick = shadowOf(route).getNextStartedActivityForResult();
            assertEquals(ChoosePointActivity.class.getName(), pick.intent.getComponent().getClassName());
            // The default is the opposite of the expected value, so a missing start extra fails
            // the check.
            assertEquals(end == 0, pick.intent.getBooleanExtra("start", end != 0));

            ChoosePointActivity choose = Robolectric.buildActivity(ChoosePointActivity.class, pick.intent).setup().get();
            assertEquals(titles[end], choose.textView_title.getText().toString());
            // A point a quarter of the way across and a third of the way down; tapped is computed
            // before the touch so the returned point can be compared with where the tap landed.
            float x = choose.map.getWidth() / 4f, y = choose.map.getHeight() / 3f;
            Point tapped = choose.map.toMapPoint(x, y);
            touch(choose.map, x, y);
            assertTrue(choose.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
            Intent result = shadowOf(choose).getResultIntent();
            Point point = (Point) result.getSerializableExtra("point");
            assertEquals(tapped.getX(), point.getX(), 1e-6);
            assertEquals(tapped.getY(), point.getY(), 1e-6);

            shadowOf(route).receiveResult(pick.intent, Activity.RESULT_OK, result);
            // A picked point comes back named 起点 or 终点, with the point's x as longitude and its y
            // as latitude.
            Place place = end == 0 ? route.route.start : route.route.end;
            assertEquals(names[end], (end == 0 ? route.route_search_start_edittext : route.route_search_end_edittext).getText().toString());
            assertEquals(names[end], place.name);
            assertEquals(point.getX(), place.longitude, 1e-6);
            assertEquals(point.getY(), place.latitude, 1e-6);
        }
    }

    @Test
    public void webViewShowsTheTitleLoadsTheUrlAndBackLeaves() {
        String url = System.getProperty("map.server") + "/page?id=2";
        Intent intent = new Intent().putExtra("url", url).putExtra("title", "三姓穴");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("三姓穴", page.textView_title.getText().toString());
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
        click(page.findViewById(R.id.webview_back));
        assertTrue(page.isFinishing());
    }

    @Test
    public void moreLoadsTheMorePageAndBackOrHomeLeaves() {
        // Each button is checked on a fresh screen, because a click finishes the screen it is on.
        for (int id : new int[]{R.id.website_back, R.id.home}) {
            WebViewMoreActivity more = Robolectric.buildActivity(WebViewMoreActivity.class).setup().get();
            assertEquals("http://map.example/wap/#/more", shadowOf(more.webView).getLastLoadedUrl());
            assertFalse(more.isFinishing());
            click(more.findViewById(id));
            assertTrue(more.isFinishing());
        }
    }
}
