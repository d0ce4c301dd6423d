/*
 * Drives RouteSearchActivity under Robolectric: typing into the start and end fields, picking
 * server suggestions, switching and clearing, searching by mode, and the route and place
 * histories. A fresh screen is built in setUp and held in the screen field, which every helper
 * reads, so reassigning it mid-test redirects them. type waits for a named suggestion and gives
 * its row, choose clicks that row, and click idles the looper after each click. route rebuilds
 * places from their text so the history code sees new objects, not the same instances.
 */
package com.dalvavel.map.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvavel.map.R;
import com.dalvavel.map.TestSupport;
import com.dalvavel.map.model.Place;
import com.dalvavel.map.model.Route;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.dalvavel.map.activity.RoutesTest.HOTEL;
import static com.dalvavel.map.activity.RoutesTest.INFO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** RouteSearchActivity against the stand-in server ("my location" is in LocateTest). */
@RunWith(RobolectricTestRunner.class)
public class RouteSearchTest {
    /**
     * Built in setUp for each test and replaced once in the second test; type, choose, click and
     * historyRow all use the current value.
     */
    RouteSearchActivity screen;

    @Before
    public void setUp() {
        TestSupport.start();
        screen = Robolectric.buildActivity(RouteSearchActivity.class).setup().get();
        while (shadowOf(screen).getNextStartedActivity() != null) ; // AMapLocationBean's permission request
    }

    /** Touches the field, types text and waits for a suggestion named name; returns its row. */
    int type(EditText field, String text, String name) {
        // About 200 ms of idling and sleeping lets earlier replies land first, so they cannot
        // replace the suggestions for the new text.
        for (int i = 0; i < 20; i++) { // replies to earlier searches (a chosen name searches itself) arrive first
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes an AssertionError, failing the test instead of being
                // swallowed.
                throw new AssertionError(e);
            }
        }
        // The touch comes before setText, as a user touches a field before typing into it.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        field.setText(text);
        TestSupport.waitFor(() -> screen.route_search_place_temp_listview.getVisibility() == View.VISIBLE
                && names(screen.networkTempPlaces).contains(name));
        // The index in networkTempPlaces is used as the adapter row; choose checks that the two
        // agree.
        return names(screen.networkTempPlaces).indexOf(name);
    }

    void choose(EditText field, String text, String name) {
        ListView suggestions = screen.route_search_place_temp_listview;
        int row = type(field, text, name);
        // Builds the row view afresh and checks that its text is the name, so the click hits the
        // intended suggestion.
        assertEquals(name, ((TextView) suggestions.getAdapter().getView(row, null, suggestions)
                .findViewById(R.id.route_search_place_histroy_textview)).getText().toString());
        suggestions.performItemClick(null, row, 0);
    }

    static List<String> names(List<Place> places) {
        List<String> names = new ArrayList<>();
        for (Place p : places) names.add(p.name);
        return names;
    }

    /** ButterKnife ignores a click until the main looper ran the one before, so idle after each. */
    void click(int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    String text(EditText field) {
        return field.getText().toString();
    }

    String historyRow(int i) {
        return ((TextView) screen.routeHistroyAdapter.getView(i, null, screen.search_history_listview)
                .findViewById(R.id.route_search_histroy_textview)).getText().toString();
    }

    @Test
    public void suggestionsFillTheFieldsSwitchAndClear() {
        choose(screen.route_search_start_edittext, "咨询", INFO.name);
        assertEquals(INFO.name, text(screen.route_search_start_edittext));
        // Choosing fills both the field text and route.start.
        assertEquals(INFO.name, screen.route.start.name);

        choose(screen.route_search_end_edittext, "咨询", INFO.name);
        // An end equal to the start is refused with a toast and route.end stays null.
        assertEquals("起点与终点不能相同", ShadowToast.getTextOfLatestToast());
        assertNull(screen.route.end);

        choose(screen.route_search_end_edittext, "公寓", HOTEL.name);
        assertEquals(HOTEL.name, text(screen.route_search_end_edittext));
        assertEquals(INFO.name + "|" + HOTEL.name, screen.route.start.name + "|" + screen.route.end.name);
        SearchTest.idleFor(300); // the chosen end's name starts no search: the results stay hidden
        assertEquals(View.GONE, screen.route_search_place_temp_listview.getVisibility());
        // Returns only once a suggestion appears, showing an edit after a choice searches again.
        type(screen.route_search_start_edittext, "咨询", INFO.name); // and the next edit searches

        // Switch swaps both the field texts and route.start and route.end.
        click(R.id.route_search_button_switch);
        assertEquals(HOTEL.name + "|" + INFO.name, text(screen.route_search_start_edittext) + "|" + text(screen.route_search_end_edittext));
        assertEquals(HOTEL.name + "|" + INFO.name, screen.route.start.name + "|" + screen.route.end.name);

        click(R.id.route_search_start_clear_icon);
        assertEquals("", text(screen.route_search_start_edittext));
        assertNull(screen.route.start);
        click(R.id.route_search_end_clear_icon);
        assertEquals("", text(screen.route_search_end_edittext));
        assertNull(screen.route.end);
    }

    @Test
    public void searchShakesAMissingEndThenOpensEachModeAndKeepsOneHistoryRow() {
        choose(screen.route_search_start_edittext, "咨询", INFO.name);
        // With no end, only the end field gets the shake animation and nothing is started.
        screen.findViewById(R.id.route_search_button).performClick(); // the shake ends once the looper runs
        assertNotNull(screen.route_search_end_edittext.getAnimation());
        assertNull(screen.route_search_start_edittext.getAnimation());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());

        choose(screen.route_search_end_edittext, "公寓", HOTEL.name);
        int[] buttons = {R.id.route_search_button_taxi, R.id.route_search_button_walk, R.id.route_search_button_public_trans};
        Class<?>[] screens = {RouteTaxiActivity.class, RouteWalkActivity.class, RoutePublicActivity.class};
        // Each mode button selects the mode; the search button then opens that mode's screen with
        // the start and end places as extras.
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            click(R.id.route_search_button);
            Intent intent = shadowOf(screen).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(INFO.name, ((Place) intent.getSerializableExtra("start")).name);
            assertEquals(HOTEL.name, ((Place) intent.getSerializableExtra("end")).name);
        }
        // Three searches of one route leave a single history row, and the place history holds the
        // end before the start.
        assertEquals(1, screen.routeHistroyAdapter.getCount());
        assertEquals(INFO.name + " → " + HOTEL.name, historyRow(0));
        assertEquals(List.of(HOTEL.name, INFO.name), names(screen.historyPlaces));

        // Reopened: the same route searched again (new objects from the server) is still one row.
        screen = Robolectric.buildActivity(RouteSearchActivity.class).setup().get();
        assertEquals(INFO.name + " → " + HOTEL.name, historyRow(0));
        choose(screen.route_search_start_edittext, "咨询", INFO.name);
        choose(screen.route_search_end_edittext, "公寓", HOTEL.name);
        click(R.id.route_search_button);
        assertEquals(1, screen.routeHistroyAdapter.getCount());
        assertEquals(2, screen.routePlaceHistroyAdapter.getCount());

        // A history row restores its route.
        click(R.id.route_search_start_clear_icon);
        click(R.id.route_search_end_clear_icon);
        // Tapping history row 0 after both clears refills both fields and the route.
        screen.search_history_listview.performItemClick(null, 0, 0);
        assertEquals(INFO.name + "|" + HOTEL.name, text(screen.route_search_start_edittext) + "|" + text(screen.route_search_end_edittext));
        assertEquals(INFO.name + "|" + HOTEL.name, screen.route.start.name + "|" + screen.route.end.name);
    }

    static Route route(Place start, Place end) {
        Route route = new Route();
        // Each place is rebuilt from its toString text with the String constructor, so it is a new
        // object, not the same instance.
        route.start = new Place(start.toString()); // fresh objects, as read back from a history
        route.end = new Place(end.toString());
        return route;
    }

    @Test
    public void historyRulesAndFooters() {
        Place a = INFO, b = HOTEL, c = RoutesTest.MARKET, d = RoutesTest.SNACKS, e = RoutesTest.FALLS;
        Place myLoc = new Place("我的位置", 1501325.2, 909899.5);
        // Trace of place history, each save putting start then end at the front: a→b gives [b,a];
        // c→d [d,c,b,a]; a→b [b,a,d,c]; myLoc→e [e,b,a,d,c]; 起点→终点 nothing; a→myLoc [a,e,b,d,c].
        screen.saveSearchHistory(route(a, b));
        screen.saveSearchHistory(route(c, d));
        screen.saveSearchHistory(route(a, b)); // no duplicate: moved to the front
        // Routes touching 我的位置 are not kept, but their other place still enters the place history.
        screen.saveSearchHistory(route(myLoc, e)); // fixed names stay out
        screen.saveSearchHistory(route(new Place("起点", 1, 1), new Place("终点", 2, 2)));
        screen.saveSearchHistory(route(a, myLoc));
        List<String> routes = new ArrayList<>();
        for (int i = 0; i < screen.routeHistroyAdapter.getCount(); i++) routes.add(historyRow(i));
        assertEquals(List.of(a.name + " → " + b.name, c.name + " → " + d.name), routes);
        assertEquals(List.of(a.name, e.name, b.name, d.name, c.name), names(screen.historyPlaces));
        Context app = RuntimeEnvironment.getApplication();
        // Both histories are stored as string sets in their own preference files: 2 routes and 5
        // places.
        assertEquals(2, app.getSharedPreferences("route_history", 0).getStringSet("history", null).size());
        assertEquals(5, app.getSharedPreferences("route_place_history", 0).getStringSet("history", null).size());

        // The route footer clears only the route history and its preferences; the 5 places remain.
        screen.search_history_listview_footer.performClick();
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, screen.routeHistroyAdapter.getCount());
        assertEquals(5, screen.routePlaceHistroyAdapter.getCount());
        assertTrue(app.getSharedPreferences("route_history", 0).getAll().isEmpty());

        // Touching the start field shows the place history; its footer's close button hides it and
        // brings back the route history.
        screen.route_search_start_edittext.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(View.VISIBLE, screen.search_places_view.getVisibility());
        screen.search_places_listview_footer.findViewById(R.id.route_search_place_history_close).performClick();
        assertEquals(View.GONE, screen.search_places_view.getVisibility());
        assertEquals(View.VISIBLE, screen.search_history_view.getVisibility());
    }
}
