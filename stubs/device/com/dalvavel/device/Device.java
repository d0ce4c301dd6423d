/*
 * Stand-in for the Android device, run by the README's start command (not part of the test suite).
 * Under Robolectric it launches the app from its launcher intent as the home screen would, with the
 * stand-in map server of stubs/server running on this machine and the app pointed at it, lets the
 * splash pass, prints which screen opened and saves a PNG of it. With -Dguide.seen=true the device
 * holds the app data of a user who already went through the guide ("guide" preferences, first=false).
 */
package com.dalvavel.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.dalvavel.mapserver.MapServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {
    @Test
    public void launch() throws Exception {
        MapServer server = MapServer.start();
        System.setProperty("map.server", server.url());
        try {
            Context context = RuntimeEnvironment.getApplication();
            if (Boolean.getBoolean("guide.seen")) {
                context.getSharedPreferences("guide", Context.MODE_PRIVATE).edit().putBoolean("first", false).commit();
            }

            Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity splash = Robolectric.buildActivity(
                    Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
            Intent next = shadowOf(splash).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().visible().get();
            ShadowLooper.idleMainLooper(Duration.ofSeconds(1).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);

            View root = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/device/" + screen.getClass().getSimpleName() + ".png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Opened " + screen.getClass().getSimpleName() + ", screenshot " + png.getPath());
        } finally {
            server.stop();
        }
    }
}
