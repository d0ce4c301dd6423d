// Stand-in for the ArcGIS Runtime SDK for Android 10.2 class com.esri.android.map.Callout, written from the app's calls.
package com.esri.android.map;

import android.view.View;

import com.esri.core.geometry.Point;

/**
 * The map's one callout. Its content view is a child of the MapView while shown, laid out with its
 * bottom centre on the anchor point.
 */
public class Callout {
    private final MapView map;
    View content;
    Point anchor;

    Callout(MapView map) {
        this.map = map;
    }

    /** The stand-in keeps its plain look, so the style resource is not read. */
    public void setStyle(int styleResId) {
    }

    /** Shows the current content (if any) at point. */
    public void show(Point point) {
        anchor = point;
        if (content != null && content.getParent() == null) map.addView(content);
        map.requestLayout();
    }

    /** Replaces the content with view and shows it at point. */
    public void show(Point point, View view) {
        if (view != content) {
            hide();
            content = view;
        }
        show(point);
    }

    /** As show(point, view): the stand-in does not animate. */
    public void animatedShow(Point point, View view) {
        show(point, view);
    }

    /** Takes the content off the map; show(Point) brings it back. */
    public void hide() {
        if (content != null && content.getParent() == map) map.removeView(content);
    }
}
