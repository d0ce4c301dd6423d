// Stand-in for the ArcGIS Runtime SDK for Android 10.2 class com.esri.android.map.event.OnSingleTapListener, written from the app's calls.
package com.esri.android.map.event;

public interface OnSingleTapListener {
    /** x, y: view pixels of the tap. */
    void onSingleTap(float x, float y);
}
