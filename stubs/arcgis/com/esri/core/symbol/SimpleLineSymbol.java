// Stand-in for the ArcGIS Runtime SDK for Android 10.2 class com.esri.core.symbol.SimpleLineSymbol, written from the app's calls.
package com.esri.core.symbol;

public class SimpleLineSymbol extends Symbol {
    public enum STYLE { SOLID }

    private final int color;
    private final float width;

    /** width in dp. Only solid lines exist here, so the style is not kept. */
    public SimpleLineSymbol(int color, float width, STYLE style) {
        this.color = color;
        this.width = width;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }
}
