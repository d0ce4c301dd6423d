/*
 * Drives the app from its launcher entry: the launch intent must name SplashActivity, which
 * finishes itself and starts the next screen at about two seconds. That next screen is
 * GuideActivity on a first launch, and MainActivity once the guide's start button has been used.
 * Every test begins with TestSupport.start.
 */
package com.dalvavel.map.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dalvavel.map.R;
import com.dalvavel.map.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void setUp() {
        TestSupport.start();
    }

    /** Starts the app as the launcher does and returns what the splash opens after 2 s. */
    static Intent launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Nothing may start by 1.9 s and the splash must be finishing by 2.1 s, which pins the
        // hand-off between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsTheGuide() {
        assertEquals(GuideActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void guideOpensTheMainMapAndLaterLaunchesGoThere() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launch()).setup().get();
        LocateTest.click(guide.findViewById(R.id.guide_start));
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // A second launch in the same test goes straight to the main map, so leaving the guide is
        // remembered between launches.
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }
}
