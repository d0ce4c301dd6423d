// Stand-in for the ArcGIS Runtime SDK for Android 10.2 class com.esri.core.symbol.TextSymbol, written from the app's calls.
package com.esri.core.symbol;

public class TextSymbol extends Symbol {
    public enum HorizontalAlignment { CENTER }

    /** BOTTOM: the text sits above the point; MIDDLE: it is centred on it. */
    public enum VerticalAlignment { BOTTOM, MIDDLE }

    private float size;
    private String text;
    private final int color;
    private VerticalAlignment verticalAlignment = VerticalAlignment.MIDDLE;

    /** size in sp. */
    public TextSymbol(int size, String text, int color) {
        this.size = size;
        this.text = text;
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public int getColor() {
        return color;
    }

    public VerticalAlignment getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(VerticalAlignment verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    /** Text is always centred horizontally, the only alignment there is, so nothing is kept. */
    public void setHorizontalAlignment(HorizontalAlignment horizontalAlignment) {
    }
}
