// Stand-in for the ArcGIS Runtime SDK for Android 10.2 class com.esri.android.map.GraphicsLayer, written from the app's calls.
package com.esri.android.map;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.Symbol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Keeps copies of the graphics added (later changes to a geometry or symbol do not reach them), drawn in order. */
public class GraphicsLayer extends Layer {
    final Map<Integer, Graphic> graphics = new LinkedHashMap<>();
    private int nextId = 1;

    public int addGraphic(Graphic graphic) {
        int id = nextId++;
        graphics.put(id, copy(graphic.getGeometry(), graphic.getSymbol(), graphic.getAttributes()));
        refresh();
        return id;
    }

    public Graphic getGraphic(int id) {
        return graphics.get(id);
    }

    public void updateGraphic(int id, Symbol symbol) {
        Graphic old = graphics.get(id);
        if (old == null) return;
        graphics.put(id, copy(old.getGeometry(), symbol, old.getAttributes()));
        refresh();
    }

    public void removeAll() {
        graphics.clear();
        refresh();
    }

    /**
     * IDs of the point graphics drawn within tolerance view pixels of (x, y) on both axes, topmost
     * (last added) first. Empty until the layer is on a map.
     */
    public int[] getGraphicIDs(float x, float y, int tolerance) {
        if (map == null) return new int[0];
        List<Integer> ids = new ArrayList<>(graphics.keySet());
        Collections.reverse(ids);
        int[] hits = new int[ids.size()];
        int n = 0;
        for (int id : ids) {
            Geometry geometry = graphics.get(id).getGeometry();
            if (!(geometry instanceof Point)) continue;
            Point p = map.toScreenPoint((Point) geometry);
            if (Math.abs(p.getX() - x) <= tolerance && Math.abs(p.getY() - y) <= tolerance) hits[n++] = id;
        }
        return Arrays.copyOf(hits, n);
    }

    private static Graphic copy(Geometry geometry, Symbol symbol, Map<String, Object> attributes) {
        return new Graphic(geometry == null ? null : geometry.copy(), symbol == null ? null : symbol.copy(),
                attributes == null ? null : new HashMap<>(attributes));
    }
}
