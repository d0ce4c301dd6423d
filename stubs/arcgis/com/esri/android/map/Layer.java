// Stand-in for the ArcGIS Runtime SDK for Android 10.2 class com.esri.android.map.Layer, written from the app's calls.
package com.esri.android.map;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;

public abstract class Layer {
    /** The map this layer was added to, or null. */
    MapView map;
    private boolean visible = true;
    private Envelope fullExtent;
    private SpatialReference spatialReference;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        refresh();
    }

    public Envelope getFullExtent() {
        return fullExtent;
    }

    protected void setFullExtent(Envelope fullExtent) {
        this.fullExtent = fullExtent;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    protected void setDefaultSpatialReference(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    void refresh() {
        if (map != null) map.postInvalidate();
    }
}
