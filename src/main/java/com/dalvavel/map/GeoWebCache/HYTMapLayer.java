package com.dalvavel.map.GeoWebCache;

import com.esri.android.map.TiledServiceLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;

/**
 * Base map of GeoWebCache tiles in the app's Transverse Mercator. The full extent is a square of
 * 1,572,864 m; level 0 is 4096 m per pixel (the whole map in 384 px) and each of the 14 levels
 * halves it, down to 0.5 m per pixel at level 13. Bus stations show from level 9 (8 m per pixel).
 */
public class HYTMapLayer extends TiledServiceLayer {
    /** The WKT of MyMapView.utmkSpatialReference, which is package-private there. */
    private static final String WKT = "PROJCS[\"Transverse_Mercator\",GEOGCS[\"GCS_WGS_1984\",DATUM[\"D_WGS_1984\",SPHEROID[\"WGS_1984\",6378137,298.257223563]],PRIMEM[\"Greenwich\",0],UNIT[\"Degree\",0.017453292519943295]],PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",38],PARAMETER[\"central_meridian\",127.5],PARAMETER[\"scale_factor\",0.9996],PARAMETER[\"false_easting\",1000000],PARAMETER[\"false_northing\",2000000],UNIT[\"Meter\",1]]";
    private static final int LEVELS = 14;

    private final double[] resolutions = new double[LEVELS];

    public HYTMapLayer(String url) {
        super(url);
        setDefaultSpatialReference(SpatialReference.create(WKT));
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
