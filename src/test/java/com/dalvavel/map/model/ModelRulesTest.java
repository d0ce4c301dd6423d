/*
 * Checks how Place, Route and BusStation read JSON, what they write back through toString and
 * toJSON, and that equality follows what they write. Each test builds objects from literal JSON
 * and reads them back from their own string. It then compares fields, including values that are
 * lost on the way. BusStation is also rebuilt from the "myself" attribute of the Graphic it makes.
 */
package com.dalvavel.map.model;

import com.dalvavel.map.enums.PlaceType;
import com.dalvavel.map.enums.StationType;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {
    /**
     * Passes the JSON as the assertion message, so a failing case names the input that broke.
     */
    private static void assertType(PlaceType placeType, String type, String json) {
        Place p = new Place(json);
        assertEquals(json, placeType, p.placeType);
        assertEquals(json, type, p.type);
    }

    @Test
    public void placeTypeComesFromParentidAndHotelType() {
        // parentid is matched without regard to case ("HOTEL" and "hotel" both give HOTEL), and
        // for hotels hotel_type 1, 3 and 5 each select their own label.
        assertType(PlaceType.HOTEL, "民宿", "{\"parentid\":\"HOTEL\",\"hotel_type\":1,\"chanpin\":\"c\"}");
        assertType(PlaceType.HOTEL, "经济酒店", "{\"parentid\":\"hotel\",\"hotel_type\":3}");
        assertType(PlaceType.HOTEL, "豪华酒店", "{\"parentid\":\"hotel\",\"hotel_type\":5}");
        // A hotel without hotel_type has no type even though chanpin is present, so chanpin does
        // not fill a hotel's type.
        assertType(PlaceType.HOTEL, null, "{\"parentid\":\"hotel\",\"chanpin\":\"c\"}");
        // For "Ticket" and "piao" the label is fixed by the category, not taken from chanpin ("c"
        // here).
        assertType(PlaceType.SHOW, "公演", "{\"parentid\":\"Ticket\",\"chanpin\":\"c\"}");
        assertType(PlaceType.TICKET, "门票", "{\"parentid\":\"piao\"}");
        // Only the food category ("21") copies chanpin into type.
        assertType(PlaceType.FOOD, "烤肉", "{\"parentid\":\"21\",\"chanpin\":\"烤肉\"}");
        assertType(PlaceType.SCENE, null, "{\"parentid\":\"8\"}");
        // An unknown parentid, or none at all, leaves both category and type null rather than
        // failing.
        assertType(null, null, "{\"parentid\":\"99\",\"chanpin\":\"c\"}");
        assertType(null, null, "{\"chanpin\":\"c\"}");
    }

    @Test
    public void placeRoundTripsThroughItsStringAndIsEqualByWhatItWrites() {
        Place a = new Place("{\"title\":\"T\",\"lat\":1501325.2,\"lon\":909899.5,\"thumb\":\"u\",\"level\":4,"
                + "\"distance\":1.5,\"parentid\":\"21\",\"address\":\"A\",\"chanpin\":\"C\",\"url\":\"w\",\"price\":10}");
        // b has no parentid, as asserted below, yet equals a with the same hash, so parentid and
        // placeType take no part in equals or hashCode.
        Place b = new Place(a.toString());
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertEquals("T", b.name);
        // Coordinates survive the string form exactly (delta 0), so no rounding happens on
        // writing.
        assertEquals(1501325.2, b.latitude, 0);
        assertEquals(909899.5, b.longitude, 0);
        assertEquals("w", b.url);
        assertEquals(Integer.valueOf(10), b.price);
        // parentid is not written, so the copy has no category.
        assertNull(b.parentid);
        assertNull(b.placeType);
        assertFalse(a.toJSON().has("parentid"));

        assertNotEquals(a, new Place("T", 1501325.2, 909899.6));
        assertNotEquals(a, a.toString());
        // Going through HYTSimplePoi and back keeps name and coordinates, which is enough for
        // equality here.
        assertEquals(new Place("T", 1, 2), new Place(new HYTSimplePoi(new Place("T", 1, 2))));
        // A wrongly typed value stops parsing at that field.
        Place bad = new Place("{\"title\":\"T\",\"lat\":\"x\",\"lon\":2}");
        // Fields before the bad one are kept, but lon is lost although its value is valid, so
        // nothing after the failure is read.
        assertEquals("T", bad.name);
        assertNull(bad.latitude);
        assertNull(bad.longitude);
    }

    @Test
    public void routeRoundTripsAndIsFoundInAHistoryReadBack() {
        Route r = new Route();
        r.start = new Place("A", 1501325.2, 909899.5);
        r.end = new Place("B", 1502000.0, 911000.0);
        // The round trip needs both places set; see the half route below.
        Route back = new Route(r.toString());
        assertEquals(r, back);
        assertEquals(r.hashCode(), back.hashCode());
        assertEquals("B", back.end.name);
        assertEquals(1502000.0, back.end.latitude, 0);

        List<Route> history = new ArrayList<>();
        history.add(back);
        // List.indexOf uses equals, so a route read back from history is found by the original
        // object.
        assertEquals(0, history.indexOf(r));
        Route swapped = new Route();
        swapped.start = r.end;
        swapped.end = r.start;
        // Direction counts: the same two places in swapped order are a different route.
        assertNotEquals(r, swapped);
        assertEquals(-1, history.indexOf(swapped));

        // Without "end" neither place is read.
        Route half = new Route();
        half.start = r.start;
        assertFalse(half.toJSON().has("end"));
        // Even start, which was set, does not come back from a route written without end.
        Route halfBack = new Route(half.toString());
        assertNull(halfBack.start);
        assertNull(halfBack.end);
    }

    @Test
    public void busStationReadsItsKeysAndRebuildsFromItsGraphic() throws Exception {
        BusStation s = new BusStation(new JSONObject("{\"station_name_zh\":\"N\",\"station_latitude\":1501000.5,"
                + "\"station_longitude\":910000.5,\"station_direct\":3,\"bus_line\":[{\"line_name\":\"L1\","
                + "\"line_fee\":\"1200\",\"line_run_time\":\"60\",\"url\":\"u1\"},{\"line_name\":\"L2\"}]}"));
        // station_direct 3 gives AIRPORTCITY; the parser tests show 2 giving CITY and 7 giving
        // null.
        assertEquals(StationType.AIRPORTCITY, s.stationType);
        // The line fields come from the first bus_line entry only; its "url" lands in line_url,
        // and a missing line_number stays null.
        assertEquals("L1", s.line_name);
        assertEquals("1200", s.line_fee);
        assertEquals("u1", s.line_url);
        assertNull(s.line_number);

        Place p = s.toPlace();
        assertEquals("N", p.name);
        assertEquals(1501000.5, p.latitude, 0);
        assertEquals(910000.5, p.longitude, 0);

        // The graphic is a Point with x = longitude and y = latitude, the reverse of the lat/lon
        // order in the JSON.
        Graphic g = s.makeGraphic(null);
        Point pt = (Point) g.getGeometry();
        assertEquals(910000.5, pt.getX(), 0);
        assertEquals(1501000.5, pt.getY(), 0);
        assertEquals("N", g.getAttributeValue("name"));
        // The "myself" attribute holds the station's string, which the String constructor reads
        // back with the type and first line intact.
        BusStation again = new BusStation((String) g.getAttributeValue("myself"));
        assertEquals("N", again.name);
        assertEquals(1501000.5, again.latitude, 0);
        assertEquals(StationType.AIRPORTCITY, again.stationType);
        assertEquals("L1", again.line_name);
        assertEquals("u1", again.line_url);
    }
}
