// Stand-in for the ArcGIS Runtime SDK for Android 10.2 class com.esri.core.symbol.PictureMarkerSymbol, written from the app's calls.
package com.esri.core.symbol;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** The picture is drawn centred on the point. */
public class PictureMarkerSymbol extends Symbol {
    private final Drawable drawable;

    public PictureMarkerSymbol(Context context, Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
