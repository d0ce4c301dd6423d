// Stand-in for the ArcGIS Runtime SDK for Android 10.2 class com.esri.android.map.event.OnPanListener, written from the app's calls.
package com.esri.android.map.event;

/** All arguments are view pixels: where the finger went down and where it is now. */
public interface OnPanListener {
    void prePointerMove(float fromX, float fromY, float toX, float toY);

    void postPointerMove(float fromX, float fromY, float toX, float toY);

    void prePointerUp(float fromX, float fromY, float toX, float toY);

    void postPointerUp(float fromX, float fromY, float toX, float toY);
}
