/*
 * Drives the transit, taxi and walk route screens through Robolectric against the server that the
 * map.server property names, checking list rows, sorting, map drawings, detail screens and failure
 * toasts. Each test opens a screen with open, which builds it from an intent carrying start and
 * end Place extras and then waits until its progress bar is gone, so the reply has been handled
 * before any assertion. Screens that a tap starts are read back with next, which takes the started
 * intent off the shadow's queue, checks its target class and builds that screen the same way.
 * drawn turns the map's graphics layer into plain strings so drawings compare as text, and
 * withReply points map.server at a local server for the length of one action.
 */
package com.dalvavel.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dalvavel.map.R;
import com.dalvavel.map.TestSupport;
import com.dalvavel.map.model.Place;
import com.dalvavel.map.widget.MyMapView;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polyline;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.CompositeSymbol;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The transit, taxi and walk screens against the stand-in server (places from stubs/data). */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {
    /**
     * The second constructor argument comes out as the map's y and the third as its x: INFO is
     * drawn at x 906469.3, y 1502056.4, which is why START below lists the numbers the other way
     * round.
     */
    static final Place INFO = new Place("济州旅游咨询中心", 1502056.4, 906469.3); // by the airport
    static final Place HOTEL = new Place("市厅公寓酒店", 1501214.3, 909898.5); // at the test location
    static final Place FALLS = new Place("天地渊瀑布", 1472998.5, 911899.7); // Seogwipo, ~29.6 km
    static final Place MARKET = new Place("东门市场", 1502636.6, 909577.4);
    /**
     * MARKET and SNACKS differ by 19.4 in x and 88.5 in y, about 90.6 m in a straight line, which
     * is close enough that the transit query in the no-plans test comes back with no plans.
     */
    static final Place SNACKS = new Place("东门市场小吃街", 1502548.1, 909558);

    @Before
    public void setUp() {
        // Runs before every test; the tests below read the map.server property after it, and
        // withReply and the failure test save that value and put it back.
        TestSupport.start();
    }

    /** Opens a route screen as RouteSearchActivity does and waits for its reply. */
    static <T extends Activity> T open(Class<T> screen, Place start, Place end) {
        // Uses the same start and end extra keys that switchTo later reads back as Place objects
        // through getSerializableExtra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("start", start).putExtra("end", end);
        return opened(screen, intent);
    }

    static <T extends Activity> T opened(Class<T> screen, Intent intent) {
        // setup runs the lifecycle through to a resumed activity, so get returns a screen that is
        // already showing.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        View progress = activity.findViewById(R.id.progressBar);
        // Screens without a progressBar view return at once; for the others this waits until the
        // bar is GONE, which is taken as the sign that the reply was handled, so callers can
        // assert on lists and toasts directly.
        if (progress != null) TestSupport.waitFor(() -> progress.getVisibility() == View.GONE);
        return activity;
    }

    /** The screen the activity started next, built from that intent. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the shadow's queue, so two calls in a row
        // see two different starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return opened(screen, intent);
    }

    static String row(ListAdapter adapter, int i, int textId) {
        return ((TextView) adapter.getView(i, null, null).findViewById(textId)).getText().toString();
    }

    /** What the map's layer holds, in drawing order: "picture x,y", "number x,y" or "line x,y x,y ...". */
    static List<String> drawn(MyMapView map) {
        List<String> drawn = new ArrayList<>();
        // Graphic ids are walked from 1 upward and the loop stops at the first id with no graphic,
        // so the list follows id order and ends at the first gap.
        for (int id = 1; map.glayer.getGraphic(id) != null; id++) {
            Graphic g = map.glayer.getGraphic(id);
            // Picture markers are labelled picture, composite symbols are labelled number, and any
            // other symbol is labelled line.
            StringBuilder sb = new StringBuilder(g.getSymbol() instanceof PictureMarkerSymbol ? "picture"
                    : g.getSymbol() instanceof CompositeSymbol ? "number" : "line");
            List<Point> points = new ArrayList<>();
            // A point graphic gives one coordinate; every other geometry is cast to Polyline and
            // adds its vertices in order, so a single taxi leg prints as line x1,y1 x2,y2.
            if (g.getGeometry() instanceof Point) points.add((Point) g.getGeometry());
            else for (int i = 0; i < ((Polyline) g.getGeometry()).getPointCount(); i++) points.add(((Polyline) g.getGeometry()).getPoint(i));
            // Coordinates are appended with the double's own string form, so a whole value such as
            // 909558 prints as 909558.0.
            for (Point p : points) sb.append(' ').append(p.getX()).append(',').append(p.getY());
            drawn.add(sb.toString());
        }
        return drawn;
    }

    /** Clicks a view (ButterKnife takes the next click only after the main looper ran). */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main thread, screen starts included, before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> headers(RoutePublicActivity transit) {
        List<String> headers = new ArrayList<>();
        ListAdapter rows = transit.listView.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Each entry joins the row's header label and its detail text with a single space, the
            // form that BUS_100 and BUS_365 use.
            headers.add(row(rows, i, R.id.item_route_public_header) + " " + row(rows, i, R.id.item_route_public_detail));
        }
        return headers;
    }

    /**
     * The picture markers at INFO and HOTEL as drawn prints them, with x first.
     */
    static final String START = "picture 906469.3,1502056.4", END = "picture 909898.5,1501214.3";
    /**
     * The two plans the server gives for INFO to HOTEL as headers prints them; the 100 line is the
     * one labelled as recommended.
     */
    static final String BUS_100 = "推荐 步行/100路/步行", BUS_365 = "方案2 步行/365路/步行";

    @Test
    public void transitListsPlansThatOpenOnTheMapAndInDetail() {
        RoutePublicActivity transit = open(RoutePublicActivity.class, INFO, HOTEL);
        assertEquals(List.of(BUS_100, BUS_365), headers(transit));
        ListAdapter rows = transit.listView.getAdapter();
        // Row 0 is the 16-minute plan; its time, distance and walking distance are joined with
        // spaces.
        assertEquals("16.0分钟 5.1公里 186.0米", row(rows, 0, R.id.item_route_public_time) + " "
                + row(rows, 0, R.id.item_route_public_distance) + " " + row(rows, 0, R.id.item_route_public_walk_distance));

        // Position 1 is tapped first and its intent is taken by next before position 0 is tapped,
        // because each tap starts its own map screen.
        transit.listView.performItemClick(null, 1, 0);
        assertEquals("方案2", next(transit, RoutePublicMapActivity.class).textView_name.getText().toString());
        transit.listView.performItemClick(null, 0, 0);
        RoutePublicMapActivity map = next(transit, RoutePublicMapActivity.class);
        // The map screen shows the plan's label, its positional name, then the same figures as the
        // list row and the detail text.
        assertEquals("推荐 方案1 16.0分钟 5.1公里 186.0米 步行/100路/步行", map.textView_name.getText() + " " + map.textView_time.getText()
                + " " + map.textView_distance.getText() + " " + map.textView_walk_distance.getText() + " " + map.textView_detail.getText());
        // containsAll rather than equals: the check needs the two end pictures, the numbered
        // markers at the boarding and alighting points and the line through them, whatever else is
        // drawn and in whatever order.
        assertTrue(drawn(map.map).containsAll(List.of(START, END, "number 906460.6,1502112.0", "number 910010.5,1501279.8",
                "line 906460.6,1502112.0 908426.9,1502780.6 908922.3,1503108.5 909577.0,1502603.4 910010.5,1501279.8")));

        click(map, R.id.route_public_map_route_detail);
        RoutePublicDetailActivity detail = next(map, RoutePublicDetailActivity.class);
        List<String> steps = new ArrayList<>();
        for (int i = 0; i < detail.listView.getAdapter().getCount(); i++) {
            steps.add(row(detail.listView.getAdapter(), i, R.id.item_route_public_detail_desc));
        }
        // The detail list starts with the start place's name, lists numbered walk, bus and walk
        // steps, and ends with the end place's name.
        assertEquals(List.of(INFO.name, "1 从济州旅游咨询中心出发，步行 至济州国际机场", "2 乘坐 100路 公交，从济州国际机场上车，至济州市厅下车",
                "3 从济州市厅出发，步行 至市厅公寓酒店", HOTEL.name), steps);
        assertEquals("方案1路线", detail.textView_name.getText().toString());
    }

    @Test
    public void transitSortsByRecommendationTransfersAndTime() {
        RoutePublicActivity transit = open(RoutePublicActivity.class, INFO, HOTEL);
        // The highlight colour the active sort tab must take after a click.
        int focused = transit.getResources().getColor(R.color.button_focused_color);
        // Reversing routes in place puts the 37-minute plan first, so the time sort passes only if
        // it really reorders.
        Collections.reverse(transit.routes);
        click(transit, R.id.route_public_type_time);
        assertEquals(List.of(BUS_100, BUS_365), headers(transit)); // 16 before 37 minutes
        assertEquals(focused, transit.textView_time.getCurrentTextColor());
        // Put back into the server's order before the recommended sort.
        Collections.reverse(transit.routes);
        click(transit, R.id.route_public_type_recommended);
        assertEquals(List.of(BUS_100, BUS_365), headers(transit));
        assertEquals(focused, transit.textView_recommended.getCurrentTextColor());
        // After the recommended sort the 100 plan sits at index 0, so giving it a transfer makes
        // the transfer sort put the 365 plan first; that plan's header becomes 方案1 from its new
        // position while the recommended plan keeps its label.
        transit.routes.get(0).transfer = 1; // the stand-in's plans are all direct
        click(transit, R.id.route_public_type_change);
        assertEquals(List.of("方案1 步行/365路/步行", "推荐 步行/100路/步行"), headers(transit));
        assertEquals(focused, transit.textView_change.getCurrentTextColor());
        // Only the tab chosen last keeps the highlight.
        assertTrue(transit.textView_time.getCurrentTextColor() != focused);
    }

    /** Runs action with the app pointed at a server that answers every query 200 with body. */
    static void withReply(String body, Runnable action) throws IOException {
        // Port 0 lets the system pick a free port, which is read back from getAddress before
        // map.server is rewritten.
        HttpServer reply = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context matches every path, so any query the app sends gets the same body.
        reply.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The content length is the UTF-8 byte count rather than the string length, so a body
            // with Chinese text is not cut short.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        reply.start();
        // The old value is kept so the finally block can restore it even if action throws; stop(0)
        // then closes the server without waiting.
        String server = System.getProperty("map.server");
        System.setProperty("map.server", "http://127.0.0.1:" + reply.getAddress().getPort());
        try {
            action.run();
        } finally {
            System.setProperty("map.server", server);
            reply.stop(0);
        }
    }

    @Test
    public void transitWithoutPlansSaysSo() throws IOException {
        RoutePublicActivity transit = open(RoutePublicActivity.class, MARKET, SNACKS); // 90 m apart
        assertEquals("查询结果为空", ShadowToast.getTextOfLatestToast());
        // The adapter is set even when no plans come back, so it exists and reports zero rows.
        assertEquals(0, transit.listView.getAdapter().getCount());

        // Cleared so the next toast check can pass only on a toast raised by the second query.
        ShadowToast.reset();
        withReply("[]", () -> open(RoutePublicActivity.class, INFO, HOTEL)); // too short to be unwrapped
        assertEquals("查询结果为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedRequestSaysSoAndKeepsWhatIsShown() {
        RoutePublicActivity transit = open(RoutePublicActivity.class, INFO, HOTEL);
        String server = System.getProperty("map.server");
        System.setProperty("map.server", server + "/gone"); // every query there is a 404
        try {
            click(transit, R.id.route_search_button_public_trans);
            // The reply arrives asynchronously; waiting for the onRequestError log line under tag
            // Test makes sure the error path has run before the bar and the toast are checked.
            TestSupport.waitFor(() -> ShadowLog.getLogsForTag("Test").stream().anyMatch(l -> l.msg.equals("onRequestError")));
            assertEquals(View.GONE, transit.progressBar.getVisibility());
            assertEquals("查询失败，请重试", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            open(RouteWalkActivity.class, INFO, HOTEL); // waits for the spinner to stop
            assertEquals("查询失败，请重试", ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty("map.server", server);
        }
        // The plans from the first, successful query are still listed after the failed requery.
        assertEquals(List.of(BUS_100, BUS_365), headers(transit));

        ShadowToast.reset();
        RouteTaxiActivity taxi = open(RouteTaxiActivity.class, INFO, new Place("海上", 0, 0)); // refused: outside the map
        assertEquals("查询失败，请重试", ShadowToast.getTextOfLatestToast());
        // The footer holds the taxi summary; after a failed query it stays INVISIBLE, unlike the
        // VISIBLE footer in the taxi test.
        assertEquals(View.INVISIBLE, taxi.route_taxi_footer.getVisibility());
    }

    /** Clicks a mode in the screen's header; the next screen gets the same start and end. */
    static <T extends Activity> T switchTo(Activity from, int button, Class<T> screen) {
        click(from, button);
        // Switching modes finishes the current screen, so going back does not return to it.
        assertTrue(from.isFinishing());
        // peek leaves the intent on the queue, so next below can still take it and build the new
        // screen.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(INFO.name + "|" + HOTEL.name, ((Place) intent.getSerializableExtra("start")).name
                + "|" + ((Place) intent.getSerializableExtra("end")).name);
        return next(from, screen);
    }

    @Test
    public void routeScreensSwitchKeepingStartAndEnd() {
        // The six switches cover every ordered pair of the three screens, each passing INFO and
        // HOTEL on; the last transit screen loads both plans again.
        RoutePublicActivity transit = open(RoutePublicActivity.class, INFO, HOTEL);
        RouteTaxiActivity taxi = switchTo(transit, R.id.route_search_button_taxi, RouteTaxiActivity.class);
        RouteWalkActivity walk = switchTo(taxi, R.id.route_search_button_walk, RouteWalkActivity.class);
        transit = switchTo(walk, R.id.route_search_button_public_trans, RoutePublicActivity.class);
        walk = switchTo(transit, R.id.route_search_button_walk, RouteWalkActivity.class);
        taxi = switchTo(walk, R.id.route_search_button_taxi, RouteTaxiActivity.class);
        transit = switchTo(taxi, R.id.route_search_button_public_trans, RoutePublicActivity.class);
        assertEquals(2, transit.routes.size());
    }

    @Test
    public void taxiShowsFooterAndDrawingAndItsSteps() {
        RouteTaxiActivity taxi = open(RouteTaxiActivity.class, INFO, HOTEL);
        // In the expected figures, 3429 m is 909898.5 − 906469.3 and 842 m is 1502056.4 −
        // 1501214.3; the 2271 m past 2 km make 17.2 steps of 132 m, counted as 18, so the fare is
        // 3300 + 1800 = 5100.
        assertEquals(View.VISIBLE, taxi.route_taxi_footer.getVisibility());
        // 3429 m along x, then 842 m along y: 4271 m, 513 s at 30 km/h, 3300 + 100 per 132 m past 2 km
        assertEquals("8.0分钟 4.3公里 5100.0", taxi.route_taxi_time.getText() + " " + taxi.route_taxi_distance.getText()
                + " " + taxi.route_taxi_price.getText());
        // The route runs along x and then along y, so the turn marker sits at HOTEL's x and INFO's
        // y and each leg is a single-segment line.
        assertTrue(drawn(taxi.map).containsAll(List.of(START, END, "number 909898.5,1502056.4", // the turn
                "line 906469.3,1502056.4 909898.5,1502056.4", "line 909898.5,1502056.4 909898.5,1501214.3")));

        // Tapping the footer opens the step list.
        click(taxi, R.id.route_taxi_footer);
        RouteTaxiDetailActivity detail = next(taxi, RouteTaxiDetailActivity.class);
        ListAdapter rows = detail.listView.getAdapter();
        List<String> steps = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) steps.add(row(rows, i, R.id.item_route_taxi_desc));
        // One step per leg, straight for 3429 m shown as 3.4 km and a right turn for 842 m, then
        // an arrival row naming the end place.
        assertEquals(List.of("直行 3.4公里", "右转 842米", "到达市厅公寓酒店"), steps);
        ImageView icon = (ImageView) rows.getView(1, null, null).findViewById(R.id.item_route_taxi_icon);
        // The second row's icon must come from the right-turn drawable, checked through the
        // resource id that the shadow recorded.
        assertEquals(R.drawable.map_turn_right, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void walkShowsTimeAndDistanceAndDrawing() {
        // 3531 m is the straight line from INFO to HOTEL, the square root of 3429.2² + 842.1²; at
        // about 83.3 m a minute that is about 42.4 minutes, shown as 42.0.
        RouteWalkActivity walk = open(RouteWalkActivity.class, INFO, HOTEL);
        assertEquals("约42.0分钟 共3.5公里", walk.route_walkTextView.getText().toString()); // 3531 m at 5 km/h
        // The walk is one polyline of four vertices, with start and end each given twice, drawn
        // after the two end pictures.
        assertEquals(List.of(START, END, "line 906469.3,1502056.4 906469.3,1502056.4 909898.5,1501214.3 909898.5,1501214.3"),
                drawn(walk.map));
    }

    @Test
    public void walkOverTheLimitOrFailingSaysSo() {
        // FALLS lies about 29.6 km away, past the walking limit, so no text is set and nothing is
        // drawn.
        RouteWalkActivity walk = open(RouteWalkActivity.class, INFO, FALLS);
        assertEquals("距离超过上限", ShadowToast.getTextOfLatestToast());
        assertEquals("", walk.route_walkTextView.getText().toString());
        assertTrue(drawn(walk.map).isEmpty());

        walk = open(RouteWalkActivity.class, INFO, new Place("海上", 0, 0)); // outside the map
        assertEquals("查询失败，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(drawn(walk.map).isEmpty());
    }
}
