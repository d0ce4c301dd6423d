// Stand-in for the ArcGIS Runtime SDK for Android 10.2 class com.esri.android.map.event.OnStatusChangedListener, written from the app's calls.
package com.esri.android.map.event;

public interface OnStatusChangedListener {
    /** The stand-in reports only INITIALIZED, once the map has a base layer and a size. */
    enum STATUS { INITIALIZED }

    void onStatusChanged(Object source, STATUS status);
}
