/*
 * Stand-in for the app's map server, which is not reachable here. It answers the seven queries of
 * com.dalvavel.map.network.HttpConnector from the sample data in mapserver.json (stubs/data, read
 * from the class path), computing each answer: stations in a box, places by name, nearby places and
 * favourites by distance, and walk, taxi and bus routes between the given points. Coordinates are
 * map coordinates (metres). Replies are "(" + json + ");" with non-ASCII characters \\u-escaped.
 * It also serves place thumbnails (/img/ID.png, drawn here) and simple detail pages (/page).
 */
package com.dalvavel.mapserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.imageio.ImageIO;

public class MapServer {
    /** Walking speed, metres per second (5 km/h). */
    static final double WALK_SPEED = 5000 / 3600.0;
    /** Longer walks get no path: the app shows 距离超过上限. */
    static final double WALK_LIMIT = 10000;
    /** Taxi speed, metres per second (30 km/h). */
    static final double TAXI_SPEED = 30000 / 3600.0;
    /** Bus speed, metres per second (20 km/h). */
    static final double BUS_SPEED = 20000 / 3600.0;
    /** Rows per page of /poi/nearby (the app's paging step). */
    static final int NEARBY_ROWS = 10;
    /** Most bus plans in one reply. */
    static final int MAX_PLANS = 3;
    /** Full map extent: routes with an end outside it fail. */
    static final double[] EXTENT = {171162, 1214781, 1744026, 2787645};

    private final HttpServer server;
    private final List<JSONObject> places = new ArrayList<>();
    /** Stations by name, as sent to the app (with every line that stops there in bus_line). */
    private final Map<String, JSONObject> stations = new LinkedHashMap<>();
    /** Each line: its fields, and "stations" in riding order. */
    private final List<JSONObject> lines = new ArrayList<>();

    private MapServer() throws IOException, JSONException {
        InputStream in = MapServer.class.getResourceAsStream("/mapserver.json");
        if (in == null) throw new IOException("mapserver.json is not on the class path");
        JSONObject data;
        try {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } finally {
            in.close();
        }
        JSONArray placeArray = data.getJSONArray("places");
        for (int i = 0; i < placeArray.length(); i++) places.add(placeArray.getJSONObject(i));
        JSONArray lineArray = data.getJSONArray("lines");
        for (int i = 0; i < lineArray.length(); i++) {
            JSONObject line = lineArray.getJSONObject(i);
            lines.add(line);
            JSONArray stops = line.getJSONArray("stations");
            for (int j = 0; j < stops.length(); j++) {
                JSONObject stop = stops.getJSONObject(j);
                JSONObject station = stations.get(stop.getString("name"));
                if (station == null) {
                    station = new JSONObject()
                            .put("station_name_zh", stop.getString("name"))
                            .put("station_latitude", stop.getDouble("y"))
                            .put("station_longitude", stop.getDouble("x"))
                            .put("station_direct", stop.getInt("direct"))
                            .put("bus_line", new JSONArray());
                    stations.put(stop.getString("name"), station);
                }
                JSONObject info = new JSONObject();
                for (String key : new String[]{"line_name", "line_fee", "line_number", "line_run_interval", "line_time", "line_run_time"}) {
                    info.put(key, line.getString(key));
                }
                info.put("url", "/page?line=" + line.getString("line_number"));
                station.getJSONArray("bus_line").put(info);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static MapServer start() {
        try {
            MapServer mapServer = new MapServer();
            mapServer.server.start();
            return mapServer;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException("bad mapserver.json", e);
        }
    }

    /** "http://127.0.0.1:PORT", without a trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(exchange, 200, "image/png", png(path.hashCode()));
                return;
            }
            JSONObject reply;
            switch (path) {
                case "/station/search": reply = stationSearch(q); break;
                case "/poi/favourite": reply = favourites(q); break;
                case "/poi/search": reply = searchByName(q); break;
                case "/poi/nearby": reply = nearby(q); break;
                case "/route/walk": reply = walkRoute(q); break;
                case "/route/taxi": reply = taxiRoute(q); break;
                case "/route/public": reply = publicRoute(q); break;
                case "/page":
                    send(exchange, 200, "text/html; charset=utf-8", page(q).getBytes(StandardCharsets.UTF_8));
                    return;
                default:
                    send(exchange, 404, "text/plain; charset=utf-8", ("no such query: " + path).getBytes(StandardCharsets.UTF_8));
                    return;
            }
            String body = "(" + ascii(reply.toString()) + ");";
            send(exchange, 200, "application/javascript; charset=utf-8", body.getBytes(StandardCharsets.US_ASCII));
        } catch (IllegalArgumentException | JSONException e) {
            send(exchange, 400, "text/plain; charset=utf-8", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- queries

    /** xmin, ymin, xmax, ymax: the stations inside the box. */
    private JSONObject stationSearch(Map<String, String> q) throws JSONException {
        double xmin = num(q, "xmin"), ymin = num(q, "ymin"), xmax = num(q, "xmax"), ymax = num(q, "ymax");
        JSONArray list = new JSONArray();
        for (JSONObject s : stations.values()) {
            double x = s.getDouble("station_longitude"), y = s.getDouble("station_latitude");
            if (x >= xmin && x <= xmax && y >= ymin && y <= ymax) list.put(new JSONObject(s.toString()));
        }
        for (int i = 0; i < list.length(); i++) {
            JSONArray lineInfo = list.getJSONObject(i).getJSONArray("bus_line");
            for (int j = 0; j < lineInfo.length(); j++) {
                lineInfo.getJSONObject(j).put("url", url() + lineInfo.getJSONObject(j).getString("url"));
            }
        }
        return new JSONObject().put("total", list.length()).put("list", list);
    }

    /** Optional x, y: the favourites, nearest first with distance in km, else in file order. */
    private JSONObject favourites(Map<String, String> q) throws JSONException {
        double[] at = point(q);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : places) if (p.optBoolean("fav")) found.add(p);
        return placePage(found, at, true, 0, found.size());
    }

    /** name, start, rows: places whose title contains name (ignoring case), one page. */
    private JSONObject searchByName(Map<String, String> q) throws JSONException {
        String name = q.getOrDefault("name", "").trim().toLowerCase(Locale.ROOT);
        int start = Math.max(0, (int) num(q, "start"));
        int rows = (int) num(q, "rows");
        JSONArray list = new JSONArray();
        int total = 0;
        for (JSONObject p : places) {
            if (!p.getString("title").toLowerCase(Locale.ROOT).contains(name)) continue;
            if (total >= start && total < start + rows) {
                list.put(new JSONObject().put("id", p.getInt("id")).put("name", p.getString("title"))
                        .put("lat", p.getDouble("y")).put("lon", p.getDouble("x")).put("level", p.getInt("level")));
            }
            total++;
        }
        return new JSONObject().put("total", total).put("start", start).put("list", list);
    }

    /**
     * Optional x, y; class (a PlaceType search id), asc, start, distance (metres, 0 = any): places
     * of the class within the distance, by distance, NEARBY_ROWS from start.
     */
    private JSONObject nearby(Map<String, String> q) throws JSONException {
        double[] at = point(q);
        String cls = q.getOrDefault("class", "");
        double distance = num(q, "distance");
        int start = Math.max(0, (int) num(q, "start"));
        boolean asc = !"false".equalsIgnoreCase(q.get("asc"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : places) {
            if (!p.getString("parentid").equalsIgnoreCase(cls)) continue;
            if (at != null && distance > 0 && dist(at, xy(p)) > distance) continue;
            found.add(p);
        }
        return placePage(found, at, asc, start, NEARBY_ROWS);
    }

    /** Sorted by distance from at (when given) and paged, with total and start. */
    private JSONObject placePage(List<JSONObject> found, double[] at, boolean asc, int start, int rows) throws JSONException {
        if (at != null) {
            Comparator<JSONObject> byDistance = Comparator.comparingDouble(p -> dist(at, xy(p)));
            found.sort(asc ? byDistance : byDistance.reversed());
        }
        JSONArray list = new JSONArray();
        for (int i = start; i < Math.min(found.size(), start + rows); i++) {
            JSONObject p = found.get(i);
            JSONObject out = new JSONObject()
                    .put("id", p.getInt("id"))
                    .put("title", p.getString("title"))
                    .put("lat", p.getDouble("y"))
                    .put("lon", p.getDouble("x"))
                    .put("thumb", url() + "/img/" + p.getInt("id") + ".png")
                    .put("level", p.getInt("level"))
                    .put("parentid", p.getString("parentid"))
                    .put("url", url() + "/page?id=" + p.getInt("id"));
            for (String key : new String[]{"address", "chanpin", "price", "hotel_type"}) {
                if (p.has(key)) out.put(key, p.get(key));
            }
            if (at != null) out.put("distance", Math.round(dist(at, xy(p)) / 10) / 100.0);
            list.put(out);
        }
        return new JSONObject().put("total", found.size()).put("start", start).put("list", list);
    }

    /**
     * sx, sy, ex, ey: a straight walk. dist (m) and time (s); path "x|y|x|y" only within
     * WALK_LIMIT. An end outside the map gives {"error"}.
     */
    private JSONObject walkRoute(Map<String, String> q) throws JSONException {
        double[][] se = ends(q);
        if (se == null) return new JSONObject().put("error", "起点或终点不在地图范围内");
        double d = dist(se[0], se[1]);
        JSONObject reply = new JSONObject().put("dist", (double) Math.round(d)).put("time", (double) Math.round(d / WALK_SPEED));
        if (d <= WALK_LIMIT) reply.put("path", path(se[0], se[1]));
        return reply;
    }

    /**
     * sx, sy, ex, ey: a drive along x, then along y, with a turn between. length (m), time (s),
     * cost (won), routMbr, and one routSection of routNode (rotation = TaxiRouteNodeType code) and
     * routLink (length, routPoints "x,y x,y"). An end outside the map is a 400.
     */
    private JSONObject taxiRoute(Map<String, String> q) throws JSONException {
        double[][] se = ends(q);
        if (se == null) throw new IllegalArgumentException("start or end outside the map");
        double[] s = se[0], e = se[1];
        List<double[]> pts = new ArrayList<>();
        pts.add(s);
        if (Math.abs(e[0] - s[0]) >= 1 && Math.abs(e[1] - s[1]) >= 1) pts.add(new double[]{e[0], s[1]});
        pts.add(e);
        JSONArray nodes = new JSONArray(), links = new JSONArray();
        double length = 0;
        for (int i = 0; i < pts.size(); i++) {
            double[] p = pts.get(i);
            int rotation = 0; // straight at the start
            if (i == pts.size() - 1) {
                rotation = 4; // none at the end
            } else if (i > 0) {
                double[] a = pts.get(i - 1), b = pts.get(i + 1);
                double cross = (p[0] - a[0]) * (b[1] - p[1]) - (p[1] - a[1]) * (b[0] - p[0]);
                rotation = cross > 0 ? 3 : 1; // left : right
            }
            nodes.put(new JSONObject().put("x", p[0]).put("y", p[1]).put("rotation", rotation));
            if (i < pts.size() - 1) {
                double[] b = pts.get(i + 1);
                double len = Math.round(dist(p, b));
                length += len;
                links.put(new JSONObject().put("length", len).put("routPoints", p[0] + "," + p[1] + " " + b[0] + "," + b[1]));
            }
        }
        // Jeju-style fare: 3300 won for the first 2 km, then 100 won per 132 m.
        double cost = 3300 + 100 * Math.ceil(Math.max(0, length - 2000) / 132);
        double minX = Math.min(s[0], e[0]), minY = Math.min(s[1], e[1]);
        return new JSONObject().put("length", length).put("time", (double) Math.round(length / TAXI_SPEED)).put("cost", cost)
                .put("routMbr", new JSONObject().put("x", minX).put("y", minY)
                        .put("w", Math.abs(e[0] - s[0])).put("h", Math.abs(e[1] - s[1])))
                .put("routSection", new JSONArray().put(new JSONObject().put("routNode", nodes).put("routLink", links)));
    }

    /**
     * sx, sy, ex, ey: for each line, walk to its station nearest the start, ride to its station
     * nearest the end, walk on. Plans where the bus does not shorten the walk are dropped; the rest
     * are sent fastest first, at most MAX_PLANS. None (or an end outside the map) gives an empty list.
     */
    private JSONObject publicRoute(Map<String, String> q) throws JSONException {
        double[][] se = ends(q);
        List<JSONObject> plans = new ArrayList<>();
        for (JSONObject line : lines) {
            if (se == null) break;
            JSONArray stops = line.getJSONArray("stations");
            int board = nearest(stops, se[0]), alight = nearest(stops, se[1]);
            if (board == alight) continue;
            double[] b = xy(stops.getJSONObject(board)), a = xy(stops.getJSONObject(alight));
            double walk1 = dist(se[0], b), walk2 = dist(a, se[1]);
            if (walk1 + walk2 >= dist(se[0], se[1]) || walk1 > WALK_LIMIT || walk2 > WALK_LIMIT) continue;
            StringBuilder ridePath = new StringBuilder();
            double ride = 0;
            int step = alight > board ? 1 : -1;
            for (int i = board; ; i += step) {
                double[] p = xy(stops.getJSONObject(i));
                if (i != board) ride += dist(xy(stops.getJSONObject(i - step)), p);
                ridePath.append(ridePath.length() == 0 ? "" : "|").append(p[0]).append('|').append(p[1]);
                if (i == alight) break;
            }
            JSONArray sections = new JSONArray();
            if (walk1 >= 1) sections.put(walkSection(se[0], "", b, stops.getJSONObject(board).getString("name"), walk1));
            sections.put(new JSONObject().put("mode", "bus").put("name", line.getString("line_number"))
                    .put("distance", (double) Math.round(ride)).put("time", (double) Math.round(ride / BUS_SPEED))
                    .put("from", stop(stops.getJSONObject(board))).put("to", stop(stops.getJSONObject(alight)))
                    .put("path", ridePath.toString()));
            if (walk2 >= 1) sections.put(walkSection(a, stops.getJSONObject(alight).getString("name"), se[1], "", walk2));
            double time = Math.round((walk1 + walk2) / WALK_SPEED) + Math.round(ride / BUS_SPEED);
            plans.add(new JSONObject().put("mode", "bus").put("transfer", 0).put("totalTime", time)
                    .put("totalDist", (double) Math.round(walk1 + ride + walk2)).put("walkDist", (double) Math.round(walk1 + walk2))
                    .put("section", sections));
        }
        plans.sort(Comparator.comparingDouble(p -> p.optDouble("totalTime")));
        JSONArray list = new JSONArray();
        for (int i = 0; i < Math.min(MAX_PLANS, plans.size()); i++) list.put(plans.get(i));
        return new JSONObject().put("total", list.length()).put("list", list);
    }

    /** An empty name makes the app show the route's own start or end name. */
    private static JSONObject walkSection(double[] from, String fromName, double[] to, String toName, double d) throws JSONException {
        return new JSONObject().put("mode", "walk").put("name", "步行")
                .put("distance", (double) Math.round(d)).put("time", (double) Math.round(d / WALK_SPEED))
                .put("from", new JSONObject().put("name", fromName).put("x", from[0]).put("y", from[1]))
                .put("to", new JSONObject().put("name", toName).put("x", to[0]).put("y", to[1]))
                .put("path", path(from, to));
    }

    private static JSONObject stop(JSONObject s) throws JSONException {
        return new JSONObject().put("name", s.getString("name")).put("x", s.getDouble("x")).put("y", s.getDouble("y"));
    }

    private static int nearest(JSONArray stops, double[] p) throws JSONException {
        int best = 0;
        for (int i = 1; i < stops.length(); i++) {
            if (dist(p, xy(stops.getJSONObject(i))) < dist(p, xy(stops.getJSONObject(best)))) best = i;
        }
        return best;
    }

    /** Detail page of a place (?id=) or a bus line (?line=). */
    private String page(Map<String, String> q) throws JSONException {
        StringBuilder body = new StringBuilder();
        for (JSONObject p : places) {
            if (String.valueOf(p.getInt("id")).equals(q.get("id"))) {
                body.append("<h1>").append(html(p.getString("title"))).append("</h1><img src=\"/img/")
                        .append(p.getInt("id")).append(".png\">");
                if (p.has("address")) body.append("<p>地址：").append(html(p.getString("address"))).append("</p>");
                if (p.has("chanpin")) body.append("<p>").append(html(p.getString("chanpin"))).append("</p>");
                if (p.has("price")) body.append("<p>价格：").append(p.getInt("price")).append("韩元</p>");
            }
        }
        for (JSONObject line : lines) {
            if (line.getString("line_number").equals(q.get("line"))) {
                body.append("<h1>").append(html(line.getString("line_name"))).append("</h1><ol>");
                JSONArray stops = line.getJSONArray("stations");
                for (int i = 0; i < stops.length(); i++) body.append("<li>").append(html(stops.getJSONObject(i).getString("name"))).append("</li>");
                body.append("</ol><p>").append(html(line.getString("line_fee") + " · " + line.getString("line_run_time"))).append("</p>");
            }
        }
        if (body.length() == 0) body.append("<h1>未找到</h1>");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
    }

    // ---- helpers

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    /** Throws IllegalArgumentException (a 400) when missing or not a number. */
    private static double num(Map<String, String> q, String key) {
        String v = q.get(key);
        if (v == null) throw new IllegalArgumentException("missing " + key);
        return Double.parseDouble(v);
    }

    /** The optional x, y point, or null. */
    private static double[] point(Map<String, String> q) {
        return q.containsKey("x") && q.containsKey("y") ? new double[]{num(q, "x"), num(q, "y")} : null;
    }

    /** {start, end}, or null when either is outside the map extent. */
    private static double[][] ends(Map<String, String> q) {
        double[][] se = {{num(q, "sx"), num(q, "sy")}, {num(q, "ex"), num(q, "ey")}};
        for (double[] p : se) {
            if (!(p[0] >= EXTENT[0] && p[0] <= EXTENT[2] && p[1] >= EXTENT[1] && p[1] <= EXTENT[3])) return null;
        }
        return se;
    }

    private static double[] xy(JSONObject o) {
        return new double[]{o.optDouble("x"), o.optDouble("y")};
    }

    /** Map units are metres. */
    private static double dist(double[] a, double[] b) {
        return Math.hypot(a[0] - b[0], a[1] - b[1]);
    }

    private static String path(double[] a, double[] b) {
        return a[0] + "|" + a[1] + "|" + b[0] + "|" + b[1];
    }

    /** JSON with every non-ASCII character as \\uXXXX, so any client charset decodes it. */
    private static String ascii(String json) {
        StringBuilder sb = new StringBuilder(json.length());
        for (char c : json.toCharArray()) {
            if (c < 0x80) sb.append(c);
            else sb.append(String.format("\\u%04x", (int) c));
        }
        return sb.toString();
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A 48x48 PNG in one colour chosen by seed. */
    private static byte[] png(int seed) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((seed & 0xff) / 255f, 0.5f, 0.85f);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
