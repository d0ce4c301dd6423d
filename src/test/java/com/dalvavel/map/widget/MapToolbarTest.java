/*
 * Checks MapToolbar in a plain activity. Each of its three buttons is clicked twice, and its icon
 * must swap to the focused drawable and back. The listener must get a start call and then a stop
 * call, recorded in click order.
 */
package com.dalvavel.map.widget;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageButton;

import com.dalvavel.map.R;
import com.dalvavel.map.listeners.MapToolbarListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapToolbarTest {
    @Test
    public void eachButtonStartsThenStopsAndSwapsItsIcon() {
        // A bare Activity holds nothing but the toolbar, so no other listener reacts to the
        // clicks.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapToolbar toolbar = new MapToolbar(activity);
        activity.setContentView(toolbar);
        List<String> calls = new ArrayList<>();
        toolbar.setMapToolbarListener(new MapToolbarListener() {
            public void startBus() { calls.add("startBus"); }
            public void stopBus() { calls.add("stopBus"); }
            public void startLocation() { calls.add("startLocation"); }
            public void stopLocation() { calls.add("stopLocation"); }
            public void startFullScene() { calls.add("startFullScene"); }
            public void stopFullScene() { calls.add("stopFullScene"); }
        });
        ImageButton[] buttons = {toolbar.main_button_location, toolbar.main_button_fullscene, toolbar.main_button_bus};
        int[][] icons = {{R.drawable.location, R.drawable.location_focused},
                {R.drawable.fullscene, R.drawable.fullscene_focused}, {R.drawable.bus, R.drawable.bus_focused}};
        for (int i = 0; i < buttons.length; i++) {
            // Before any click each button shows its plain icon.
            assertEquals(icons[i][0], shadowOf(buttons[i].getDrawable()).getCreatedFromResId());
            for (int click = 1; click <= 2; click++) {
                buttons[i].performClick();
                // ButterKnife ignores a second click until the looper ran its re-enable.
                shadowOf(Looper.getMainLooper()).idle();
                // click % 2 picks the focused icon after the first click and the plain one after
                // the second.
                assertEquals(icons[i][click % 2], shadowOf(buttons[i].getDrawable()).getCreatedFromResId());
            }
        }
        // Only the start/stop pairs in button order are expected, so one click must give exactly
        // one call.
        assertEquals(Arrays.asList("startLocation", "stopLocation", "startFullScene", "stopFullScene",
                "startBus", "stopBus"), calls);
    }
}
