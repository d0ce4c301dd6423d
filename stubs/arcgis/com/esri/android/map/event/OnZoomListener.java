// Stand-in for the ArcGIS Runtime SDK for Android 10.2 class com.esri.android.map.event.OnZoomListener, written from the app's calls.
package com.esri.android.map.event;

public interface OnZoomListener {
    /** pivotX, pivotY: view pixels the zoom is centred on; factor: old resolution / new resolution. */
    void preAction(float pivotX, float pivotY, double factor);

    void postAction(float pivotX, float pivotY, double factor);
}
