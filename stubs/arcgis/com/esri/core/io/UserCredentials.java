// Stand-in for the ArcGIS Runtime SDK for Android 10.2 class com.esri.core.io.UserCredentials, written from the app's calls.
// The app only passes it through MapView constructors; the stand-in loads nothing from it.
package com.esri.core.io;

public class UserCredentials {
}
