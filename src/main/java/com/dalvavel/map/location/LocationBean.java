/*
 * Wraps the Android LocationManager to choose a location provider and to read or subscribe to
 * fixes from it. Both constructors pick the best enabled provider, fall back to the network
 * provider when none is reported, and then register for updates at a 6000 ms minimum interval with
 * no minimum distance. getLocation reads the cached fix of that same provider, so it can return
 * null before any fix exists.
 */
package com.dalvavel.map.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

public class LocationBean {
    LocationManager locationManager;
    String best;

    /**
     * Registers its own listener only when a last known fix already exists, and that listener only
     * logs what it receives.
     */
    public LocationBean(Context ctx) {
        locationManager = (LocationManager) ctx
                .getSystemService(Context.LOCATION_SERVICE);
        // Passing true limits the choice to enabled providers, and an empty Criteria sets no
        // accuracy or power requirement.
        best = locationManager.getBestProvider(new Criteria(), true);
        Log.d("esri","best:"+best);
        if (best == null) {
            best = LocationManager.NETWORK_PROVIDER;
        }
        Location loc = getLocation();
        if (loc != null) {
            // 6000 is the minimum time between updates in milliseconds, and 0 is the minimum
            // distance in metres.
            locationManager.requestLocationUpdates(best, 6000, 0,
                    new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            Log.d("myLocation", location.getLongitude() + "");
                        }

                        @Override
                        public void onStatusChanged(String provider, int status,
                                                    Bundle extras) {
                            Log.d("myLocation", "onStatusChanged");
                        }

                        @Override
                        public void onProviderEnabled(String provider) {
                            Log.d("myLocation", "onProviderEnabled");
                        }

                        @Override
                        public void onProviderDisabled(String provider) {

                        }
                    });
        }
    }

    /**
     * Uses the same provider choice as above, but sends updates to the caller's listener, also
     * when no last known fix exists (first use, after a reboot).
     */
    public LocationBean(Context ctx, LocationListener listener) {
        locationManager = (LocationManager) ctx
                .getSystemService(Context.LOCATION_SERVICE);
        best = locationManager.getBestProvider(new Criteria(), true);
        if (best == null) {
            best = LocationManager.NETWORK_PROVIDER;
        }
        locationManager.requestLocationUpdates(best, 6000, 0, listener);
    }

    public Location getLocation() {
        Log.d("esri","Locationbest:"+best);
        // Does not wait for a new fix; it returns null when the provider has nothing cached.
        Location loc = locationManager.getLastKnownLocation(best);
        return loc;
    }
}
