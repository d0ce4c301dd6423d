// Stand-in for the ArcGIS Runtime SDK for Android 10.2 class com.esri.android.map.TiledServiceLayer, written from the app's calls.
// The stand-in draws no tiles: a tiled layer gives the map its spatial reference, full extent and zoom levels.
package com.esri.android.map;

public abstract class TiledServiceLayer extends Layer {
    private TileInfo tileInfo;

    /** No tiles are fetched, so the url is not used. */
    protected TiledServiceLayer(String url) {
    }

    public TileInfo getTileInfo() {
        return tileInfo;
    }

    protected void setTileInfo(TileInfo tileInfo) {
        this.tileInfo = tileInfo;
    }

    public static class TileInfo {
        private final double[] resolutions;

        /** resolutions: map units per pixel of each level, level 0 (the largest) first. */
        public TileInfo(double[] resolutions) {
            this.resolutions = resolutions.clone();
        }

        public double[] getResolutions() {
            return resolutions.clone();
        }
    }
}
