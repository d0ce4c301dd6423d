/*
 * Models one turn point of a driving route: its turn type, its coordinates, the length of the link
 * that leaves it and that link's line points. Helpers turn the point and the line into ArcGIS
 * Graphic objects. TaxiRoute builds these from paired node and link JSON, passing a null link for
 * the final point.
 */
package com.dalvavel.map.model;

import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polyline;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.Symbol;
import com.dalvavel.map.enums.TaxiRouteNodeType;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 出租车路线拐点基类
 *
 */
public class TaxiRouteNode implements Serializable {
    public TaxiRouteNodeType type;
    public double distance;
    public Point geom;
    public List<Point> nextPath;
    /**
     * Unit string for distance; the metre value by default, switched to kilometres when parsing
     * rescales a length above 1000.
     */
    public String unit = "米";

    /***
     * 初始化实例
     * @param type
     * @param distance
     * @param unit
     */
    public TaxiRouteNode(TaxiRouteNodeType type, double distance, String unit) {
        this.type = type;
        this.distance = distance;
        this.unit = unit;
    }

    /**
     * Every key is optional and a missing one leaves its field at the default; a JSON type error
     * stops parsing with the earlier fields kept.
     */
    public TaxiRouteNode(JSONObject routNode, JSONObject routLink) {
        try {
            if (routNode.has("rotation")) {
                this.type = TaxiRouteNodeType.getRouteNodeType(routNode.getInt("rotation"));
            }
            if (routNode.has("x") && routNode.has("y")) {
                geom = new Point(routNode.getDouble("x"), routNode.getDouble("y"));
            }
            if (routLink == null) {
                // -1 marks a point with no outgoing link, and nextPath stays null for it.
                this.distance = -1;
            } else {
                if (routLink.has("length")) {
                    this.distance = routLink.getDouble("length");
                    // e.g. 2345 → 2.345 → "2.3" → 2.3 with the unit set to kilometres; 1000 or
                    // less keeps the metre unit. Locale.US keeps a dot as the decimal separator so
                    // parseDouble accepts the text.
                    if (distance > 1000.0) {
                        distance /= 1000.0;
                        DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
                        distance = Double.parseDouble(df.format(distance));
                        unit = "公里";
                    }
                }
                if (routLink.has("routPoints")) {
                    String pathString = routLink.getString("routPoints");
                    // Points are space-separated "x,y" pairs, e.g. "1,2 3,4" gives (1,2) and
                    // (3,4).
                    String[] xys = pathString.split(" ");
                    nextPath = new ArrayList<>();
                    // A malformed pair, including one with no comma, ends the loop and keeps the
                    // points parsed before it.
                    try {
                        for (int i = 0; i < xys.length; i++) {
                            String[] xy = xys[i].split(",");
                            nextPath.add(new Point(Double.parseDouble(xy[0]), Double.parseDouble(xy[1])));
                        }
                    } catch (Exception e) {

                    }

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /***
     * 创建点Graphic对象
     * @param symbol
     * @return
     */
    public Graphic makePointGraphic(Symbol symbol) {
        Map<String, Object> attrs = new HashMap<>();
        // geom is null when the node JSON lacked x or y.
        Graphic poiGraphic = new Graphic(geom, symbol, attrs, 0);
        return poiGraphic;
    }

    /***
     * 创建线Graphic对象
     * @param symbol
     * @return
     */
    public Graphic makePathGraphic(Symbol symbol) {
        Graphic graphic = null;
        // Returns null when there is no link geometry, as for the final node.
        if (nextPath != null && nextPath.size() > 0) {
            Polyline polyline = new Polyline();
            polyline.startPath(nextPath.get(0));
            for (int i = 1; i < nextPath.size(); i++) {
                polyline.lineTo(nextPath.get(i));
            }
            graphic = new Graphic(polyline, symbol, null, 0);
        }
        return graphic;
    }

}
