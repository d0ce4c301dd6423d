// Stand-in for the ArcGIS Runtime SDK for Android 10.2 class com.esri.android.map.event.OnMapEventListener, written from the app's calls.
// The app only passes it through MapView constructors; the stand-in never calls it.
package com.esri.android.map.event;

public interface OnMapEventListener {
}
