/*
 * Turns the map server's reply bodies into model objects and result maps. Every parser first
 * strips the wrapper with unwrap. The list-shaped replies then go through list, which returns an
 * empty array on any failure, so their loops run zero times. Entries of "list" that are not JSON
 * objects are skipped, and the static methods keep no state between calls.
 */
package com.dalvavel.map.network;

import com.dalvavel.map.model.BusStation;
import com.dalvavel.map.model.HYTSimplePoi;
import com.dalvavel.map.model.Place;
import com.dalvavel.map.model.PublicRoute;
import com.dalvavel.map.model.TaxiRoute;
import com.esri.core.geometry.Point;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses server replies. A body is "(" + json + ");". A body that does not parse gives the empty
 * result: an empty list, total and start 0, a walk map without "dist" and "time", a null taxi route.
 */
public class ResponseStringHandleClass {

    /**
     * Drops the first character and the last two. For example, the 10-character body ({"a":1});
     * becomes substring(1, 8), the 7 characters {"a":1}.
     */
    private static JSONObject unwrap(String body) throws JSONException {
        // Below 3 characters, substring would throw StringIndexOutOfBoundsException, which no
        // caller catches; a JSONException sends the case down the callers' normal failure path
        // instead. A 3-character body leaves an empty string, which JSONObject also rejects.
        if (body == null || body.length() < 3) throw new JSONException("empty reply");
        return new JSONObject(body.substring(1, body.length() - 2));
    }

    private static JSONArray list(String body) {
        try {
            JSONArray list = unwrap(body).optJSONArray("list");
            // A reply without a "list" array counts as an empty list.
            return list == null ? new JSONArray() : list;
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public static List<BusStation> busStationResponse(String body) {
        List<BusStation> stations = new ArrayList<>();
        JSONArray list = list(body);
        for (int i = 0; i < list.length(); i++) {
            JSONObject obj = list.optJSONObject(i);
            if (obj != null) stations.add(new BusStation(obj));
        }
        return stations;
    }

    /** "list" (List of Place), "total" and "start" (Integer). */
    public static Map<String, Object> placeResponse(String body) {
        Map<String, Object> map = new HashMap<>();
        List<Place> places = new ArrayList<>();
        int total = 0;
        int start = 0;
        try {
            JSONObject obj = unwrap(body);
            // Missing or non-numeric counts fall back to 0, the same as for an unparseable body.
            total = obj.optInt("total", 0);
            start = obj.optInt("start", 0);
            JSONArray list = obj.optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item != null) places.add(new Place(item));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("list", places);
        map.put("total", total);
        map.put("start", start);
        return map;
    }

    /** "list" (List of HYTSimplePoi). */
    public static Map<String, Object> poiSearchByNameResponse(String body) {
        Map<String, Object> map = new HashMap<>();
        List<HYTSimplePoi> pois = new ArrayList<>();
        JSONArray list = list(body);
        for (int i = 0; i < list.length(); i++) {
            JSONObject obj = list.optJSONObject(i);
            if (obj != null) pois.add(new HYTSimplePoi(obj));
        }
        map.put("list", pois);
        return map;
    }

    /** The plans in server order; empty when there is none. */
    public static List<PublicRoute> publicRouteResponse(String body, Place start, Place end) {
        List<PublicRoute> routes = new ArrayList<>();
        JSONArray list = list(body);
        for (int i = 0; i < list.length(); i++) {
            JSONObject obj = list.optJSONObject(i);
            if (obj != null) routes.add(new PublicRoute(obj, start, end));
        }
        return routes;
    }

    public static TaxiRoute taxiRouteReponse(String body, Place start, Place end) {
        try {
            return new TaxiRoute(unwrap(body), start, end);
        } catch (JSONException e) {
            e.printStackTrace();
            // Callers must check for null: an unparseable body and one the TaxiRoute constructor
            // rejects with JSONException both end here.
            return null;
        }
    }

    /**
     * "dist" (metres) and "time" (seconds) as Double, "path" (List of Point) unless the distance is
     * over the walking limit, and "start" and "end". A failed query leaves out "dist" and "time".
     */
    public static Map<String, Object> walkRouteReponse(String body, Place start, Place end) {
        Map<String, Object> map = new HashMap<>();
        // These are put before parsing, so both places are in the map even when the reply fails.
        map.put("start", start);
        map.put("end", end);
        try {
            JSONObject obj = unwrap(body);
            // Both values are required; a reply with only one of them adds neither.
            if (obj.has("dist") && obj.has("time")) {
                map.put("dist", obj.getDouble("dist"));
                map.put("time", obj.getDouble("time"));
                if (obj.has("path")) {
                    String[] xys = obj.getString("path").split("\\|");
                    List<Point> path = new ArrayList<>();
                    // The path string alternates x and y. The test i + 1 < length drops a trailing
                    // unpaired value, so "1|2|3" gives the single point (1, 2).
                    for (int i = 0; i + 1 < xys.length; i += 2) {
                        path.add(new Point(Double.parseDouble(xys[i]), Double.parseDouble(xys[i + 1])));
                    }
                    map.put("path", path);
                }
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            // A non-numeric path value can fail after dist and time were stored; removing them
            // makes a half-parsed reply look like a failed query. Path itself is never stored in
            // that case, because the throw comes before its put.
            map.remove("dist");
            map.remove("time");
        }
        return map;
    }
}
