/*
 * Models one leg of a public-transit route: a named segment with start and end names, optional
 * coordinates, a duration, a distance and a line of points, and turns its geometry into ArcGIS
 * Graphic objects for drawing. Instances come from the four-value constructor or from JSON through
 * two parsing constructors. The JSONObject form rescales time and distance and adjusts the name
 * from the mode, while the String form stores values as given. The make…Graphic methods read
 * startGeom, endGeom and path, so these must be filled by parsing or by direct assignment before
 * drawing.
 */
package com.dalvavel.map.model;

import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polyline;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.Symbol;
import com.dalvavel.map.enums.PublicRouteNodeType;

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
 * 公交线路基类
 *
 */
public class PublicRouteNode implements Serializable {
    /**
     * Resolved from the JSON "mode" string; stays null when that key is absent.
     */
    public PublicRouteNodeType type;
    public String name;
    public String start;
    public String end;
    public double time;
    public double distance;
    public Point startGeom;
    public Point endGeom;
    /**
     * Ordered points of the leg's line; null until a "path" key is parsed or the field is
     * assigned.
     */
    public List<Point> path;

    /***
     * 初始化实例
     * @param type
     * @param name
     * @param start
     * @param end
     */
    public PublicRouteNode(PublicRouteNodeType type, String name, String start, String end) {
        this.type = type;
        this.name = name;
        this.start = start;
        this.end = end;
    }

    /***
     * 创建起始点Graphic对象
     * @param symbol
     * @return
     */
    public Graphic makeStartPointGraphic(Symbol symbol) {
        // The attribute map is empty, so the graphic holds no attributes beyond its geometry and
        // symbol.
        Map<String, Object> attrs = new HashMap<>();
        Graphic poiGraphic = new Graphic(startGeom, symbol, attrs, 0);
        return poiGraphic;
    }

    /***
     * 创建结束点Graphic对象
     * @param symbol
     * @return
     */
    public Graphic makeEndPointGraphic(Symbol symbol) {
        Map<String, Object> attrs = new HashMap<>();
        Graphic poiGraphic = new Graphic(endGeom, symbol, attrs, 0);
        return poiGraphic;
    }

    /***
     * 根据点集合创建Graphic对象
     * @param symbol
     * @return
     */
    public Graphic makePathGraphic(Symbol symbol) {
        Graphic graphic = null;
        // Returns null for a null or empty path, so callers must check the result before adding it
        // to a layer.
        if (path != null && path.size() > 0) {
            Polyline polyline = new Polyline();
            // The first point opens a single path and each later point extends it in list order; a
            // one-point list gives a path with only a start point.
            polyline.startPath(path.get(0));
            for (int i = 1; i < path.size(); i++) {
                polyline.lineTo(path.get(i));
            }
            graphic = new Graphic(polyline, symbol, null, 0);
        }
        return graphic;
    }

    /**
     * Parses the leg from an already parsed JSON object; every key is optional and a missing one
     * leaves its field at the default.
     */
    public PublicRouteNode(JSONObject obj) {

        try {
            if (obj.has("name")) {
                this.name = obj.getString("name");
            }
            if (obj.has("time")) {
                this.time = obj.getDouble("time");
                // Divides by 60 and truncates toward zero, e.g. 750 becomes 12.5 and then 12.
                this.time = (int) (this.time / 60);
            }
            if (obj.has("distance")) {
                this.distance = obj.getDouble("distance");
                // Values above 1000 are divided by 1000 and rounded to one decimal, e.g. 2345 →
                // 2.345 → "2.3" → 2.3; 1000 or less is kept unchanged, so the scale of the stored
                // number depends on its size. Locale.US keeps the decimal separator a dot, so
                // parseDouble accepts the formatted text.
                if (distance > 1000.0) {
                    distance /= 1000.0;
                    DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
                    distance = Double.parseDouble(df.format(distance));
                }
            }
            // Mode is read after name, so a walking leg's name is replaced outright and a bus
            // leg's name gets the suffix appended to whatever name was read.
            if (obj.has("mode")) {
                this.type = PublicRouteNodeType.getRouteNodeType(obj.getString("mode"));
                if (this.type == PublicRouteNodeType.WALK) {
                    this.name = "步行";
                }
                if (this.type == PublicRouteNodeType.BUS) {
                    this.name += "路";
                }
            }
            if (obj.has("from")) {
                JSONObject pointObject = obj.getJSONObject("from");
                if (pointObject.has("name")) {
                    this.start = pointObject.getString("name");
                }
                if (pointObject.has("x") && pointObject.has("y")) {
                    this.startGeom = new Point(pointObject.getDouble("x"), pointObject.getDouble("y"));
                }
            }
            if (obj.has("to")) {
                JSONObject pointObject = obj.getJSONObject("to");
                if (pointObject.has("name")) {
                    this.end = pointObject.getString("name");
                }
                if (pointObject.has("x") && pointObject.has("y")) {
                    this.endGeom = new Point(pointObject.getDouble("x"), pointObject.getDouble("y"));
                }
            }

            if (obj.has("path")) {
                String pathString = obj.getString("path");
                // The path is a flat "x|y|x|y" list; points are built from consecutive pairs and
                // an odd trailing value is ignored, e.g. "1|2|3|4|5" gives (1,2) and (3,4).
                String[] xys = pathString.split("\\|");
                path = new ArrayList<>();
                // A value that fails to parse ends the loop, keeping the points already added, and
                // parsing of the other keys is unaffected.
                try {
                    for (int i = 0; i < xys.length / 2; i++) {
                        path.add(new Point(Double.parseDouble(xys[i * 2]), Double.parseDouble(xys[i * 2 + 1])));
                    }
                } catch (Exception e) {

                }

            }

        } catch (JSONException e) {
            // On a JSON type error the fields set before it are kept and the later keys are not
            // read.
            e.printStackTrace();
        }
    }

    /**
     * Parses raw JSON text with the same keys as the JSONObject constructor but keeps time,
     * distance and name exactly as given. A malformed path number is not caught here, so a
     * NumberFormatException leaves the constructor.
     */
    public PublicRouteNode(String jsonstr) {
        try {
            JSONObject obj = new JSONObject(jsonstr);
            if (obj.has("name")) {
                this.name = obj.getString("name");
            }
            if (obj.has("time")) {
                this.time = obj.getDouble("time");
            }
            if (obj.has("distance")) {
                this.distance = obj.getDouble("distance");
            }
            if (obj.has("mode")) {
                this.type = PublicRouteNodeType.getRouteNodeType(obj.getString("mode"));
            }
            if (obj.has("from")) {
                JSONObject pointObject = obj.getJSONObject("from");
                if (pointObject.has("name")) {
                    this.start = pointObject.getString("name");
                }
                if (pointObject.has("x") && pointObject.has("y")) {
                    this.startGeom = new Point(pointObject.getDouble("x"), pointObject.getDouble("y"));
                }
            }
            if (obj.has("to")) {
                JSONObject pointObject = obj.getJSONObject("to");
                if (pointObject.has("name")) {
                    this.end = pointObject.getString("name");
                }
                if (pointObject.has("x") && pointObject.has("y")) {
                    this.endGeom = new Point(pointObject.getDouble("x"), pointObject.getDouble("y"));
                }
            }

            if (obj.has("path")) {
                String pathString = obj.getString("path");
                String[] xys = pathString.split("\\|");
                path = new ArrayList<>();
                for (int i = 0; i < xys.length / 2; i++) {
                    path.add(new Point(Double.parseDouble(xys[i * 2]), Double.parseDouble(xys[i * 2 + 1])));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
