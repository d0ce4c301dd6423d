/*
 * Single shared client for the map server's HTTP API: each public query method builds a path and
 * query string and hands it to request, which calls onRequestStart at once on the caller's thread,
 * performs the call on one of four daemon pool threads, and posts onRequestSuccess or
 * onRequestError to the main thread. Only HTTP 200 counts as success; any other status carries the
 * error body, and an IOException yields an empty body. The base address comes from the map.server
 * system property, with a fixed default.
 */
package com.dalvavel.map.network;

import android.os.Handler;
import android.os.Looper;

import com.esri.core.geometry.Point;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends the map server queries. Coordinates are map coordinates (x, y). Each request runs on a
 * background thread; the listener's result callback is posted to the main looper.
 */
public class HttpConnector {
    private static HttpConnector instance;

    /**
     * Four threads cap concurrent requests and further ones wait in the queue; daemon threads do
     * not keep the process alive on their own.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "HttpConnector");
            thread.setDaemon(true);
            return thread;
        }
    });

    private HttpConnector() {
    }

    /**
     * Created lazily, and synchronized so concurrent first calls share one instance and one thread
     * pool.
     */
    public static synchronized HttpConnector getInstance() {
        if (instance == null) {
            instance = new HttpConnector();
        }
        return instance;
    }

    /** Bus stations inside the box. */
    public void StationSearch(double xmin, double ymin, double xmax, double ymax, NetworkListener listener) {
        // Bounds are appended in Double's default text form, e.g. 171162 becomes "171162.0".
        request("/station/search?xmin=" + xmin + "&ymin=" + ymin + "&xmax=" + xmax + "&ymax=" + ymax, listener);
    }

    /** Favourite places, nearest to point first; a null point gives them in server order. */
    public void POIFavourate(Point point, NetworkListener listener) {
        // With a point at x 1, y 2 the query is "x=1.0&y=2.0&"; with null it is empty, leaving
        // "/poi/favourite?".
        request("/poi/favourite?" + point(point), listener);
    }

    /** Places whose name contains name, rows of them from index start. */
    public void POISearchByName(String name, int start, int rows, NetworkListener listener) {
        // The name is URL-encoded as UTF-8, so a space becomes "+" and Chinese characters become
        // percent escapes.
        request("/poi/search?name=" + encode(name) + "&start=" + start + "&rows=" + rows, listener);
    }

    /**
     * Places of the class around point within distance metres (0 = any), near to far when asc,
     * one page from index start.
     */
    public void POINearby(Point point, String classSearchId, Boolean asc, int start, int distance, NetworkListener listener) {
        // point() ends with "&" when present, so "class=" follows it directly; with a null point
        // the query starts at class=. A null asc is sent as the text "null".
        request("/poi/nearby?" + point(point) + "class=" + encode(classSearchId) + "&asc=" + asc
                + "&start=" + start + "&distance=" + distance, listener);
    }

    /**
     * The four coordinates go out as sx, sy, ex and ey; a null Double appears as the text "null".
     */
    public void PublicRouteSearch(Double startX, Double startY, Double endX, Double endY, NetworkListener listener) {
        request("/route/public?" + route(startX, startY, endX, endY), listener);
    }

    public void TaxiRouteSearch(Double startX, Double startY, Double endX, Double endY, NetworkListener listener) {
        request("/route/taxi?" + route(startX, startY, endX, endY), listener);
    }

    public void WalkRouteSearch(Double startX, Double startY, Double endX, Double endY, NetworkListener listener) {
        request("/route/walk?" + route(startX, startY, endX, endY), listener);
    }

    private static String point(Point point) {
        return point == null ? "" : "x=" + point.getX() + "&y=" + point.getY() + "&";
    }

    private static String route(Double startX, Double startY, Double endX, Double endY) {
        return "sx=" + startX + "&sy=" + startY + "&ex=" + endX + "&ey=" + endY;
    }

    private static String encode(String value) {
        try {
            // A null value is encoded as an empty string instead of failing.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    private void request(final String pathAndQuery, final NetworkListener listener) {
        // Runs synchronously before the request is queued, on whichever thread called the query
        // method.
        listener.onRequestStart();
        // The property is read for each request, so changing it affects only later requests.
        final String address = System.getProperty("map.server", "http://map.example") + pathAndQuery;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                byte[] body;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    try {
                        // Any status other than 200, including other 2xx codes, is treated as an
                        // error.
                        ok = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
                        // For errors the error stream may be null; readAll then returns an empty
                        // array.
                        body = readAll(ok ? connection.getInputStream() : connection.getErrorStream());
                    } finally {
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    // Connection, timeout and read failures all end as an error with an empty
                    // body; if a connection had been opened, the finally above has already
                    // disconnected it.
                    body = new byte[0];
                }
                final boolean success = ok;
                final NetworkResponse response = new NetworkResponse(body);
                // Posting to the main looper lets listeners update views directly, as
                // MylocActivity's adapter update does.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onRequestSuccess(response);
                        } else {
                            listener.onRequestError(response);
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads until end of stream in 8 KB chunks and closes the stream even when a read fails; a
     * null stream gives an empty array.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) return out.toByteArray();
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
