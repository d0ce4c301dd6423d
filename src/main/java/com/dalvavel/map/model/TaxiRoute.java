/*
 * Represents a driving route between two places as total time, distance and price plus an ordered
 * list of turn nodes, each a TaxiRouteNode. Two constructors take the values directly. The
 * JSONObject constructor reads a route response: it converts time and distance into display units,
 * computes a bounding rectangle and pairs node and link entries into nodes.
 */
package com.dalvavel.map.model;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 出租车路线基类
 */
public class TaxiRoute implements Serializable {
    /**
     * Starts as an empty list so the JSON constructor can append to it; the other constructors
     * replace it with the caller's list reference.
     */
    public List<TaxiRouteNode> nodes = new ArrayList<>();
    public Place start;
    public Place end;
    public String time_unit = "分钟";
    public String distance_unit = "公里";
    public double time;
    public double distance;
    public double price;
    /**
     * Null unless "routMbr" is present; then it holds minimum x, minimum y, x plus width and y
     * plus height.
     */
    public double[] routeMbr;

    /***
     * 初始化实例
     * @param start
     * @param end
     * @param nodes
     * @param time
     * @param distance
     * @param price
     */
    public TaxiRoute(Place start, Place end, List<TaxiRouteNode> nodes, double time, double distance, double price) {
        this.start = start;
        this.end = end;
        this.nodes = nodes;
        this.time = time;
        this.distance = distance;
        this.price = price;
    }

    /***
     * 初始化实例,自定义时间和距离单位
     * @param start
     * @param end
     * @param nodes
     * @param time
     * @param distance
     * @param price
     * @param time_unit
     * @param distance_unit
     */
    public TaxiRoute(Place start, Place end, List<TaxiRouteNode> nodes, double time, double distance, double price, String time_unit, String distance_unit) {
        this.start = start;
        this.end = end;
        this.nodes = nodes;
        this.time = time;
        this.distance = distance;
        this.price = price;
        this.time_unit = time_unit;
        this.distance_unit = distance_unit;
    }

    //自动单位转换
    public TaxiRoute(JSONObject obj, Place start, Place end) {
        this.start = start;
        this.end = end;
        try {
            JSONArray routNodes = null;
            JSONArray routLinks = null;
            if (obj.has("length")) {
                this.distance = obj.getDouble("length");
            }
            if (obj.has("time")) {
                this.time = obj.getDouble("time");
            }
            if (obj.has("cost")) {
                this.price = obj.getDouble("cost");
            }
            // The cast binds to time before the division, so this is integer division, e.g. 750.9
            // becomes 750 and then 12.
            this.time = (int) this.time / 60;
            // Above 1000 the value becomes one-decimal kilometres, e.g. 2345 → 2.3, with the unit
            // string switched; otherwise it stays as read with the metre unit string.
            if (distance > 1000.0) {
                distance /= 1000.0;
                DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
                distance = Double.parseDouble(df.format(distance));
                distance_unit = "公里";
            } else {
                distance_unit = "米";
            }

            if (obj.has("routMbr")) {
                JSONObject mbr = obj.getJSONObject("routMbr");
                routeMbr = new double[4];
                // If any of x, y, w or h is missing, the array stays allocated with all four
                // entries zero; otherwise x=10, y=20, w=5, h=3 gives [10, 20, 15, 23].
                if (mbr.has("x") && mbr.has("y") && mbr.has("w") && mbr.has("h")) {
                    routeMbr[0] = mbr.getDouble("x");
                    routeMbr[1] = mbr.getDouble("y");
                    routeMbr[2] = mbr.getDouble("w") + routeMbr[0];
                    routeMbr[3] = mbr.getDouble("h") + routeMbr[1];
                }
            }

            if (obj.has("routSection")) {
                JSONArray rouSections = obj.getJSONArray("routSection");
                // Only the first section is read; an empty array throws, and the exception is
                // caught with nodes left empty.
                JSONObject routSection = rouSections.getJSONObject(0);
                if (routSection.has("routLink")) {
                    routLinks = routSection.getJSONArray("routLink");
                }
                if (routSection.has("routNode")) {
                    routNodes = routSection.getJSONArray("routNode");
                }
                if (routLinks != null && routNodes != null) {
                    // Link i is paired with node i, so there must be at least as many node entries
                    // as links. A shortfall throws JSONException, which ends parsing with the
                    // nodes added so far and no trailing node.
                    for (int i = 0; i < routLinks.length(); i++) {
                        TaxiRouteNode taxiRouteNode = new TaxiRouteNode(routNodes.getJSONObject(i), routLinks.getJSONObject(i));
                        nodes.add(taxiRouteNode);
                    }
                }
                if (routNodes != null && routNodes.length() >= 1) {
                    // The final node entry is appended with no link, marking the route's end with
                    // distance -1; e.g. 3 links and 4 nodes give 4 entries.
                    TaxiRouteNode taxiRouteNode = new TaxiRouteNode(routNodes.getJSONObject(routNodes.length() - 1), null);
                    nodes.add(taxiRouteNode);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
