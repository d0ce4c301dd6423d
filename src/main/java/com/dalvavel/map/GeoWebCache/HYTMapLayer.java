package com.dalvavel.map.GeoWebCache;

import com.esri.android.map.TiledServiceLayer;
import com.esri.core.geometry.Envelope;
import com.dalvavel.map.widget.MyMapView;

/**
 * Base map of GeoWebCache tiles in the app's Transverse Mercator. The full extent is a square of
 * 1,572,864 m; level 0 is 4096 m per pixel (the whole map in 384 px) and each of the 14 levels
 * halves it, down to 0.5 m per pixel at level 13. Bus stations show from level 9 (8 m per pixel).
 */
public class HYTMapLayer extends TiledServiceLayer {
    private static final int LEVELS = 14;

    private final double[] resolutions = new double[LEVELS];

    public HYTMapLayer(String url) {
        super(url);
        setDefaultSpatialReference(MyMapView.utmkSpatialReference);
        setFullExtent(new Envelope(171162, 1214781, 1744026, 2787645));
        for (int i = 0; i < LEVELS; i++) resolutions[i] = 4096.0 / (1 << i);
        setTileInfo(new TileInfo(resolutions));
    }

    /** The level whose resolution is nearest (by ratio) to the given one; beyond either end, that end. */
    public int getCurrentLevel(double resolution) {
        int level = 0;
        for (int i = 1; i < LEVELS; i++)
            if (Math.abs(Math.log(resolutions[i] / resolution)) < Math.abs(Math.log(resolutions[level] / resolution)))
                level = i;
        return level;
    }
}
