// Stand-in for the ArcGIS Runtime SDK for Android 10.2 class com.esri.core.symbol.SimpleMarkerSymbol, written from the app's calls.
package com.esri.core.symbol;

public class SimpleMarkerSymbol extends Symbol {
    public enum STYLE { CIRCLE }

    private final int color;
    private final int size;

    /** size: diameter in dp. Only circles exist here, so the style is not kept. */
    public SimpleMarkerSymbol(int color, int size, STYLE style) {
        this.color = color;
        this.size = size;
    }

    public int getColor() {
        return color;
    }

    public int getSize() {
        return size;
    }
}
