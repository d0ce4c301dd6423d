/*
 * Feeds ResponseStringHandleClass literal reply bodies and checks the models it builds: places,
 * bus stations, name-search POIs, transit plans, taxi routes and walk routes. Each body is JSON
 * inside "(" and ");", as wrap builds it. The tests cover unwrapping, the fallback for empty,
 * malformed or null bodies, and the conversion of seconds and metres into display units. They also
 * check that route results keep the very start and end Place objects passed in. One test reruns
 * two others under a German default locale.
 */
package com.dalvavel.map.network;

import com.dalvavel.map.enums.PlaceType;
import com.dalvavel.map.enums.PublicRouteNodeType;
import com.dalvavel.map.enums.StationType;
import com.dalvavel.map.enums.TaxiRouteNodeType;
import com.dalvavel.map.model.BusStation;
import com.dalvavel.map.model.HYTSimplePoi;
import com.dalvavel.map.model.Place;
import com.dalvavel.map.model.PublicRoute;
import com.dalvavel.map.model.PublicRouteNode;
import com.dalvavel.map.model.TaxiRoute;
import com.dalvavel.map.model.TaxiRouteNode;
import com.esri.core.geometry.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Bodies in the stand-in server's form: "(" + json + ");", non-ASCII \\u-escaped. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class ParserRulesTest {
    /**
     * Shared by the route tests; assertSame checks that the parsers store these instances and do
     * not copy them.
     */
    private final Place start = new Place("S", 1501325.2, 909899.5);
    private final Place end = new Place("E", 1502000.0, 911000.0);

    private static String wrap(String json) {
        return "(" + json + ");";
    }

    /**
     * x is the map's east coordinate (longitude side) and y its north coordinate, compared
     * exactly.
     */
    private static void assertPoint(double x, double y, Point p) {
        assertEquals(x, p.getX(), 0);
        assertEquals(y, p.getY(), 0);
    }

    @Test
    public void placeReplyUnwrapsKeepsMapYAsLatitudeAndFallsBackToEmpty() {
        Map<String, Object> map = ResponseStringHandleClass.placeResponse(wrap("""
                {"total":12,"start":10,"list":[{"id":3,"title":"\\u6c49\\u62ff\\u5c71","lat":1501325.2,\
                "lon":909899.5,"thumb":"http://127.0.0.1:1/img/3.png","level":4,"parentid":"hotel",\
                "url":"http://127.0.0.1:1/page?id=3","address":"A","price":90000,"hotel_type":3,"distance":1.23},\
                {"id":4,"title":"B","parentid":"8"}]}"""));
        assertEquals(12, map.get("total"));
        assertEquals(10, map.get("start"));
        List<Place> list = (List<Place>) map.get("list");
        assertEquals(2, list.size());
        Place p = list.get(0);
        // The expected name shows the JSON escapes decoded by the parser.
        assertEquals("汉拿山", p.name);
        assertEquals(1501325.2, p.latitude, 0);
        assertEquals(909899.5, p.longitude, 0);
        // lat 1501325.2 becomes the point's y and lon its x, matching the projected map
        // coordinates.
        assertPoint(909899.5, 1501325.2, p.getGeom());
        // level is read into stars and thumb into avatar; hotel_type 3 gives the same label as in
        // the model tests.
        assertEquals(Integer.valueOf(4), p.stars);
        assertEquals(1.23, p.distance, 0);
        assertEquals(Integer.valueOf(90000), p.price);
        assertEquals("http://127.0.0.1:1/img/3.png", p.avatar);
        assertEquals("经济酒店", p.type);
        Place bare = list.get(1);
        // Missing numbers stay null rather than zero, so callers must check before unboxing.
        assertEquals(PlaceType.SCENE, bare.placeType);
        assertNull(bare.latitude);
        assertNull(bare.longitude);
        assertNull(bare.stars);
        assertNull(bare.distance);
        assertNull(bare.type);

        // An object without list, a bare array, HTML, an empty string and null all give a map with
        // an empty list and zero counts, never null.
        for (String body : new String[]{wrap("{}"), wrap("[1]"), "<html>", "", null}) {
            map = ResponseStringHandleClass.placeResponse(body);
            assertTrue(((List<Place>) map.get("list")).isEmpty());
            assertEquals(0, map.get("total"));
            assertEquals(0, map.get("start"));
        }
    }

    @Test
    public void stationAndNameSearchRepliesGiveTheirItems() {
        // The second station has station_direct 7 and an empty bus_line, testing an unknown
        // direction and a station without lines.
        List<BusStation> stations = ResponseStringHandleClass.busStationResponse(wrap("""
                {"total":2,"list":[{"station_name_zh":"\\u5e02\\u5385","station_latitude":1501000.5,\
                "station_longitude":910000.5,"station_direct":2,"bus_line":[{"line_name":"L1","line_fee":"1200",\
                "line_number":"100","line_run_interval":"15","line_time":"06:00-22:00","line_run_time":"60",\
                "url":"http://127.0.0.1:1/page?line=100"},{"line_name":"L2","line_number":"200"}]},\
                {"station_name_zh":"X","station_latitude":1,"station_longitude":2,"station_direct":7,"bus_line":[]}]}"""));
        assertEquals(2, stations.size());
        BusStation s = stations.get(0);
        assertEquals("市厅", s.name);
        assertEquals(1501000.5, s.latitude, 0);
        assertEquals(910000.5, s.longitude, 0);
        // station_direct 2 gives CITY.
        assertEquals(StationType.CITY, s.stationType);
        assertEquals("L1", s.line_name);
        assertEquals("100", s.line_number);
        assertEquals("http://127.0.0.1:1/page?line=100", s.line_url);
        // An unknown direction gives no type, and an empty bus_line leaves the line fields null.
        assertNull(stations.get(1).stationType);
        assertNull(stations.get(1).line_name);
        // A reply with total but no list gives an empty list, not null.
        assertTrue(ResponseStringHandleClass.busStationResponse(wrap("{\"total\":0}")).isEmpty());

        List<HYTSimplePoi> pois = (List<HYTSimplePoi>) ResponseStringHandleClass.poiSearchByNameResponse(wrap(
                "{\"total\":5,\"start\":0,\"list\":[{\"id\":7,\"name\":\"A\\nB\",\"lat\":1.5,\"lon\":2.5,\"level\":3}]}"))
                .get("list");
        assertEquals(1, pois.size());
        // The JSON \n in the name decodes to a newline, which the parser removes: "A\nB" becomes
        // "AB".
        assertEquals("AB", pois.get(0).name);
        assertEquals(1.5, pois.get(0).latitude, 0);
        assertEquals(2.5, pois.get(0).longitude, 0);
        assertEquals(Integer.valueOf(7), pois.get(0).id);
        assertEquals(Integer.valueOf(3), pois.get(0).level);
        // Text inside the brackets that is not JSON gives an empty list.
        assertTrue(((List<?>) ResponseStringHandleClass.poiSearchByNameResponse("(oops);").get("list")).isEmpty());
    }

    @Test
    public void transitPlansConvertUnitsAndNameTheirSteps() {
        // The second plan has no section array, testing a plan without steps.
        List<PublicRoute> routes = ResponseStringHandleClass.publicRouteResponse(wrap("""
                {"total":2,"list":[{"mode":"bus","transfer":0,"totalTime":1530.0,"totalDist":2345.0,"walkDist":1600.0,\
                "section":[{"mode":"walk","name":"\\u6b65\\u884c","distance":500.0,"time":150.0,\
                "from":{"name":"","x":909899.5,"y":1501325.2},"to":{"name":"S1","x":910000.0,"y":1501700.0},\
                "path":"909899.5|1501325.2|910000.0|1501700.0"},\
                {"mode":"bus","name":"100","distance":2345.0,"time":400.0,"from":{"name":"S1","x":910000.0,"y":1501700.0},\
                "to":{"name":"S2","x":911000.0,"y":1502000.0},"path":"1|2|3|4|5"}]},\
                {"mode":"bus","transfer":1,"totalTime":59.0,"totalDist":1000.0,"walkDist":1000.0}]}"""), start, end);
        assertEquals(2, routes.size());
        PublicRoute r = routes.get(0);
        assertSame(start, r.start);
        assertSame(end, r.end);
        // Times become whole minutes rounded down: 1530 s is 25.5 min, giving 25; 59 s below gives
        // 0.
        assertEquals(25, r.time, 0);
        // Above 1000 m a distance turns into kilometres with one decimal: 2345 m gives 2.3.
        assertEquals(2.3, r.distance, 0);
        assertEquals("公里", r.distance_unit);
        // The walking distance is a whole number of kilometres: 1600 m gives 2, while the total
        // keeps one decimal.
        assertEquals(2, r.walk_distance, 0);
        assertEquals("公里", r.walk_distance_unit);
        assertEquals(Integer.valueOf(0), r.transfer);
        assertEquals(2, r.nodes.size());
        PublicRouteNode walk = r.nodes.get(0), bus = r.nodes.get(1);
        assertEquals(PublicRouteNodeType.WALK, walk.type);
        assertEquals("步行", walk.name);
        // A step's time rounds down too: 150 s gives 2, and the bus step's 400 s gives 6.
        assertEquals(2, walk.time, 0);
        // A step under 1000 m keeps its metre value of 500.
        assertEquals(500, walk.distance, 0);
        // An empty stop name is kept as "", not replaced by null.
        assertEquals("", walk.start);
        assertEquals("S1", walk.end);
        assertPoint(909899.5, 1501325.2, walk.startGeom);
        assertPoint(910000.0, 1501700.0, walk.endGeom);
        assertEquals(2, walk.path.size());
        assertPoint(910000.0, 1501700.0, walk.path.get(1));
        assertEquals(PublicRouteNodeType.BUS, bus.type);
        // A bus step gets the "路" suffix after its line name; the walk step keeps its name as
        // sent.
        assertEquals("100路", bus.name);
        assertEquals(6, bus.time, 0);
        assertEquals(2.3, bus.distance, 0);
        assertEquals(2, bus.path.size()); // the odd trailing value is dropped
        assertPoint(3, 4, bus.path.get(1));

        PublicRoute near = routes.get(1);
        // Exactly 1000 m stays in metres, so the switch to kilometres is strictly above 1000.
        assertEquals(0, near.time, 0);
        assertEquals(1000, near.distance, 0);
        assertEquals("米", near.distance_unit);
        assertEquals(1000, near.walk_distance, 0);
        assertEquals("米", near.walk_distance_unit);
        // A plan without sections has null nodes, unlike the taxi route below, which gives an
        // empty list.
        assertNull(near.nodes);
        assertTrue(ResponseStringHandleClass.publicRouteResponse(wrap("{\"total\":0,\"list\":[]}"), start, end).isEmpty());
    }

    @Test
    public void taxiRouteConvertsUnitsPairsNodesWithLinksAndMarksTheLastNode() {
        // Each routNode is paired with the routLink at the same index; the last node has no link.
        TaxiRoute t = ResponseStringHandleClass.taxiRouteReponse(wrap("""
                {"length":2345.0,"time":150.0,"cost":3600.0,"routMbr":{"x":100.0,"y":200.0,"w":50.0,"h":30.0},\
                "routSection":[{"routNode":[{"x":100.0,"y":200.0,"rotation":0},{"x":150.0,"y":200.0,"rotation":3},\
                {"x":150.0,"y":230.0,"rotation":4}],"routLink":[{"length":2300.0,"routPoints":"100.0,200.0 150.0,200.0"},\
                {"length":45.0,"routPoints":"150.0,200.0 150.0,230.0"}]}]}"""), start, end);
        assertSame(start, t.start);
        assertSame(end, t.end);
        assertEquals(2.3, t.distance, 0);
        assertEquals("公里", t.distance_unit);
        assertEquals(2, t.time, 0);
        assertEquals(3600, t.price, 0);
        // routMbr x, y, w, h becomes {x, y, x + w, y + h}: {100, 200, 100 + 50, 200 + 30}.
        assertArrayEquals(new double[]{100, 200, 150, 230}, t.routeMbr, 0);
        assertEquals(3, t.nodes.size());
        TaxiRouteNode first = t.nodes.get(0), turn = t.nodes.get(1), last = t.nodes.get(2);
        assertEquals(TaxiRouteNodeType.STRAIGHT, first.type);
        // The first link's 2300 m gives 2.3 km, while the route's own 2345 m also gives 2.3.
        assertEquals(2.3, first.distance, 0);
        assertEquals("公里", first.unit);
        // routPoints are "x,y" pairs separated by spaces, giving two points for this link.
        assertEquals(2, first.nextPath.size());
        assertPoint(150, 200, first.nextPath.get(1));
        // rotation 0 gives STRAIGHT and 3 gives LEFT.
        assertEquals(TaxiRouteNodeType.LEFT, turn.type);
        assertEquals(45, turn.distance, 0);
        assertEquals("米", turn.unit);
        // The last node is NULL with distance -1 and no path, whatever its rotation (4 here).
        assertEquals(TaxiRouteNodeType.NULL, last.type);
        assertEquals(-1, last.distance, 0);
        assertNull(last.nextPath);
        assertNull(last.makePathGraphic(null));
        assertPoint(150, 230, last.geom);

        TaxiRoute shortRide = ResponseStringHandleClass.taxiRouteReponse(wrap("{\"length\":800.0,\"cost\":3300.0}"), start, end);
        assertEquals(800, shortRide.distance, 0);
        assertEquals("米", shortRide.distance_unit);
        assertEquals(0, shortRide.time, 0);
        // Without time, routMbr or sections the route still parses: time 0, no box, empty nodes.
        assertNull(shortRide.routeMbr);
        assertTrue(shortRide.nodes.isEmpty());
        // An empty body gives no route at all, unlike placeResponse, which falls back to an empty
        // map.
        assertNull(ResponseStringHandleClass.taxiRouteReponse("", start, end));
    }

    @Test
    public void kilometresAreTheSameUnderALocaleWithADecimalComma() {
        Locale locale = Locale.getDefault();
        // German formatting writes 2.3 as "2,3"; the two reruns must still see 2.3 and 2.
        Locale.setDefault(Locale.GERMANY);
        try {
            transitPlansConvertUnitsAndNameTheirSteps();
            taxiRouteConvertsUnitsPairsNodesWithLinksAndMarksTheLastNode();
        } finally {
            // Restored in finally so a failing rerun does not leave the German locale set for
            // later tests.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void walkReplyHasPathOnlyWithinTheLimitAndNoDistanceWhenItFailed() {
        Map<String, Object> map = ResponseStringHandleClass.walkRouteReponse(wrap(
                "{\"dist\":1234.0,\"time\":889.0,\"path\":\"909899.5|1501325.2|911000.0|1502000.0\"}"), start, end);
        // Walk values are not converted: dist and time stay as the raw metres and seconds.
        assertEquals(1234.0, (Double) map.get("dist"), 0);
        assertEquals(889.0, (Double) map.get("time"), 0);
        List<Point> path = (List<Point>) map.get("path");
        assertEquals(2, path.size());
        assertPoint(909899.5, 1501325.2, path.get(0));
        assertPoint(911000.0, 1502000.0, path.get(1));
        assertSame(start, map.get("start"));
        assertSame(end, map.get("end"));

        // A reply without a path field gives no "path" key, while dist is still kept.
        map = ResponseStringHandleClass.walkRouteReponse(wrap("{\"dist\":12000.0,\"time\":8640.0}"), start, end);
        assertEquals(12000.0, (Double) map.get("dist"), 0);
        assertFalse(map.containsKey("path"));

        // An error reply, an unreadable path, an empty body and null all drop dist, time and path
        // together. A bad path alone thus discards the whole result, while start and end stay set.
        for (String body : new String[]{wrap("{\"error\":\"\\u8d77\\u70b9\\u6216\\u7ec8\\u70b9\"}"),
                wrap("{\"dist\":1.0,\"time\":1.0,\"path\":\"a|b\"}"), "", null}) {
            map = ResponseStringHandleClass.walkRouteReponse(body, start, end);
            assertFalse(map.containsKey("dist") || map.containsKey("time") || map.containsKey("path"));
            assertSame(end, map.get("end"));
        }
    }
}
