package com.dalvavel.map;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.dalvavel.map.location.AMapLocationBean;
import com.dalvavel.mapserver.MapServer;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the stand-in map server (started once, the app pointed at it), waiting for
 * replies that arrive on the main looper, and GPS fixes fed through Robolectric's location manager.
 */
public final class TestSupport {
    /** 126.53 E, 33.50 N: inside the map. */
    public static final double LON = 126.53, LAT = 33.50;
    private static MapServer server;

    private TestSupport() {
    }

    /** Starts the stand-in server once, points the app at it and forgets any earlier location fix. */
    public static synchronized void start() {
        if (server == null) {
            server = MapServer.start();
            System.setProperty("map.server", server.url());
        }
        AMapLocationBean.myLocation = null;
        // ButterKnife ignores clicks until the looper re-enables them; a test that stopped between the
        // two must not leave clicks off for the next one.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Idles the main looper until the condition holds (server replies arrive there). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(0);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lets the app locate: permission granted, GPS on. Call before the screen starts locating. */
    public static void allowLocation() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(LocationManager.class));
        lm.setLocationEnabled(true);
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** Feeds a GPS fix to the location client the app started, once it listens. */
    public static void feedFix(double lon, double lat) {
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        ShadowLocationManager lm = shadowOf(manager);
        waitFor(() -> !lm.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(lon);
        fix.setLatitude(lat);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        lm.simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
