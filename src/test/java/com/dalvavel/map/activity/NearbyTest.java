/*
 * Drives NearbyActivity and NearbyFilterActivity under Robolectric and checks the rows they show,
 * the screens they start and the extras they pass. Every test starts from TestSupport.start in
 * setUp. The small helpers are shared by the tests: names reads the Place rows below any header,
 * next pops the next started intent and checks its target, and pull drives a pull-to-refresh by
 * stepping the looper and the clock together. withServerDown repoints map.server for one action.
 * openFilter reaches the filter screen through a location fix and a grid cell, and tab, popup and
 * choose work the drop-down menu by child position.
 */
package com.dalvavel.map.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvavel.map.R;
import com.dalvavel.map.TestSupport;
import com.dalvavel.map.adapter.NearbyAdapter;
import com.dalvavel.map.enums.PlaceType;
import com.dalvavel.map.model.Place;
import com.nhaarman.listviewanimations.BaseAdapterDecorator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static com.dalvavel.map.activity.SearchTest.click;
import static com.dalvavel.map.activity.SearchTest.idleFor;
import static com.dalvavel.map.activity.SearchTest.row;
import static com.dalvavel.map.activity.SearchTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The nearby screens (NearbyActivity, NearbyFilterActivity) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {
    /**
     * Expected favourite names in display order; names(list) must equal it exactly, so order
     * matters. With the header row the list counts 6.
     */
    static final List<String> FAVOURITES = Arrays.asList("龙头岩", "三姓穴", "城山日出峰", "东门市场小吃街", "市厅公寓酒店");

    @Before
    public void setUp() {
        TestSupport.start();
    }

    /**
     * Assumes the list has no footer views: each item from the first non-header position is cast
     * to Place.
     */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) names.add(((Place) list.getItemAtPosition(i)).name);
        return names;
    }

    static Intent next(android.app.Activity activity, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so each call consumes one start;
        // with nothing started it returns null and the next line fails.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Pulls the list down (the frame's own auto refresh) and runs the main looper until loaded holds
     * and the header has closed. The header's scroller reposts itself at the same instant, so the
     * clock is moved on by hand, task by task.
     */
    static void pull(PtrFrameLayout frame, BooleanSupplier loaded) {
        frame.autoRefresh();
        // autoRefresh enters the refreshing state at once, before any looper task runs.
        assertTrue(frame.isRefreshing());
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The auto-refresh flag is cleared on reset; the looper is idle once the header stopped moving.
        BooleanSupplier done = () -> loaded.getAsBoolean() && !frame.isAutoRefresh() && looper.isIdle();
        // Bounded at 20000 steps of 2 ms, so at most 40 s of looper clock, plus up to about 20 s
        // of real parking while waiting for replies.
        for (int i = 0; i < 20000 && !done.getAsBoolean(); i++) {
            if (looper.isIdle()) LockSupport.parkNanos(1_000_000); // let replies arrive
            else looper.runOneTask();
            // The clock moves on every step, idle or not, so delayed tasks such as the header's
            // scroller come due.
            ShadowSystemClock.advanceBy(Duration.ofMillis(2));
        }
        assertTrue("refresh timed out", done.getAsBoolean());
    }

    static void withServerDown(Runnable action) {
        // System.setProperty rejects a null value, so map.server must already be set when this
        // runs.
        String server = System.getProperty("map.server");
        // Port 1 on the loopback address is expected to refuse connections, so requests fail
        // quickly instead of waiting.
        System.setProperty("map.server", "http://127.0.0.1:1");
        try {
            action.run();
            // Idling inside the try lets the failure replies be handled while the bad address is
            // still in place; finally then restores it even if the action throws.
            idleFor(500);
        } finally {
            System.setProperty("map.server", server);
        }
    }

    @Test
    public void nearbyListsFavouritesAndOpensPagesMapFilterMoreAndSearch() {
        NearbyActivity nearby = Robolectric.buildActivity(NearbyActivity.class).setup().get();
        ListView list = nearby.nearby_listview;
        // 6 rows: the header at position 0 plus the five favourites.
        TestSupport.waitFor(() -> list.getCount() == 6);
        assertEquals(FAVOURITES, names(list));

        for (int cell = 0; cell < 8; cell++) {
            nearby.nearby_listview_header.near_grid.performItemClick(null, cell, 0);
            // Cells 0 to 6 open the filter screen with class_id equal to the cell; cell 7 opens
            // WebViewMoreActivity instead.
            Intent filter = next(nearby, cell < 7 ? NearbyFilterActivity.class : WebViewMoreActivity.class);
            if (cell < 7) {
                assertEquals(cell, filter.getIntExtra("class_id", -1));
                assertTrue(filter.hasExtra("myloc"));
            }
        }

        while (shadowOf(nearby).getNextStartedActivity() != null) ; // the location permission request
        list.performItemClick(nearby.nearby_listview_header, 0, 0); // the header row opens nothing
        assertNull(shadowOf(nearby).getNextStartedActivity());

        click(nearby.nearby_listview_header.findViewById(R.id.search_input_auto_textview));
        assertEquals("NearbyActivity", next(nearby, SearchActivity.class).getStringExtra("from"));

        // Position 2 is the second favourite, 三姓穴, because the header occupies position 0.
        tapRow(list, 2);
        Intent page = next(nearby, WebViewActivity.class);
        assertEquals("三姓穴", page.getStringExtra("title"));
        assertEquals(((Place) list.getItemAtPosition(2)).url, page.getStringExtra("url"));
        assertTrue(page.getStringExtra("url").endsWith("/page?id=2"));

        // The row's map button sends a HashMap whose places list starts with that row's place and
        // whose index is 0.
        click(row(list, 2).findViewById(R.id.nearby_listview_item_map));
        HashMap<?, ?> extra = (HashMap<?, ?>) next(nearby, PlaceMapActivity.class).getSerializableExtra("places");
        assertEquals("三姓穴", ((Place) ((List<?>) extra.get("places")).get(0)).name);
        assertEquals(0, extra.get("index"));
    }

    @Test
    public void pullToRefreshReloadsTheFavouritesAndAFailedReloadKeepsThem() {
        NearbyActivity nearby = Robolectric.buildActivity(NearbyActivity.class).setup().get();
        ListView list = nearby.nearby_listview;
        TestSupport.waitFor(() -> list.getCount() == 6);
        // The adapter is nested: a HeaderViewListAdapter, added because the list has a header,
        // wraps a ListViewAnimations decorator, which wraps the NearbyAdapter.
        NearbyAdapter adapter = (NearbyAdapter) ((BaseAdapterDecorator)
                ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getDecoratedBaseAdapter();
        adapter.list.clear(); // forget what is shown: only a reload brings it back
        adapter.notifyDataSetChanged();
        // The count drops to 1 (header only) after the clear, so reaching 6 again can only come
        // from the reload.
        pull(nearby.ptrFrame, () -> list.getCount() == 6);
        assertEquals(FAVOURITES, names(list));

        // With the server refused, loaded is true at once, so pull waits only for the header to
        // close; the unchanged names show a failed reload keeps the old rows.
        withServerDown(() -> pull(nearby.ptrFrame, () -> true));
        assertEquals(FAVOURITES, names(list));
    }

    /** Opens the filter screen from NearbyActivity's grid cell, after a fix inside the map. */
    static NearbyFilterActivity openFilter(int cell) {
        // Location is allowed before the activity is built, so it can ask for a fix when it
        // starts.
        TestSupport.allowLocation();
        NearbyActivity nearby = Robolectric.buildActivity(NearbyActivity.class).setup().get();
        TestSupport.feedFix(TestSupport.LON, TestSupport.LAT);
        // Waits for the header to show 我的位置, the sign the fed fix reached the screen, before a
        // cell is clicked.
        TestSupport.waitFor(() -> "我的位置".equals(nearby.nearby_listview_header.mylocTextView.getText().toString()));
        nearby.nearby_listview_header.near_grid.performItemClick(null, cell, 0);
        Intent intent = next(nearby, NearbyFilterActivity.class);
        Place myloc = (Place) intent.getSerializableExtra("myloc");
        // The myloc extra must carry the coordinates derived from the fed fix, each within a
        // tolerance of 1.
        assertEquals(909899.5, myloc.longitude, 1);
        assertEquals(1501325.2, myloc.latitude, 1);
        return Robolectric.buildActivity(NearbyFilterActivity.class, intent).setup().get();
    }

    static ListView filterList(NearbyFilterActivity filter) {
        return (ListView) filter.findViewById(R.id.nearby_listview_filter);
    }

    /** Tab i of the drop-down menu (its first child holds the tabs). */
    static View tab(NearbyFilterActivity filter, int i) {
        // Depends on the menu's child order: child 0 holds the tab views in tab order.
        return ((ViewGroup) filter.dropDownMenu.getChildAt(0)).getChildAt(i);
    }

    /** The popup list of tab i (the content's frame holds content, mask, then the popups). */
    static ListView popup(NearbyFilterActivity filter, int i) {
        // Child 2 of the menu is the content frame; its child 2 holds one popup list per tab, in
        // tab order.
        ViewGroup content = (ViewGroup) filter.dropDownMenu.getChildAt(2);
        return (ListView) ((ViewGroup) content.getChildAt(2)).getChildAt(i);
    }

    /** Opens tab i, chooses row, and checks the row is ticked (alone) and the menu closed. */
    static void choose(NearbyFilterActivity filter, int i, int row) {
        click(tab(filter, i));
        ListView popup = popup(filter, i);
        assertTrue(popup.isShown());
        tapRow(popup, row);
        assertFalse(popup.isShown());
        // Each row view is built afresh with getView; exactly the chosen row, and no other, must
        // carry the selected colour.
        int selected = filter.getResources().getColor(R.color.drop_down_selected);
        for (int r = 0; r < popup.getCount(); r++) {
            TextView text = (TextView) popup.getAdapter().getView(r, null, popup);
            assertEquals(r == row, text.getCurrentTextColor() == selected);
        }
    }

    static double distance(ListView list, int i) {
        return ((Place) list.getItemAtPosition(i)).distance;
    }

    @Test
    public void filterListsTheClassNearToFarWithImagesAndOpensPagesAndMap() {
        // Cell 1 is the food class, so the title reads 附近美食.
        NearbyFilterActivity filter = openFilter(1);
        assertEquals("附近美食", filter.textView_title.getText().toString());
        ListView list = filterList(filter);
        TestSupport.waitFor(() -> list.getCount() == 10);
        assertEquals("市厅拌饭馆", names(list).get(0));
        // Checks that distances never decrease from each row to the next, i.e. near to far.
        for (int i = 1; i < 10; i++) assertTrue(distance(list, i - 1) <= distance(list, i));

        ImageView image = row(list, 0).findViewById(R.id.nearby_listview_item_image);
        // Universal Image Loader shows the server's picture in place of the placeholder.
        Bitmap placeholder = ((BitmapDrawable) filter.getResources().getDrawable(R.drawable.nearby008)).getBitmap();
        // sameAs compares pixels, so the wait ends only when a different bitmap has replaced the
        // placeholder.
        TestSupport.waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && !((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(placeholder));

        tapRow(list, 0);
        Intent page = next(filter, WebViewActivity.class);
        assertEquals("市厅拌饭馆", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").endsWith("/page?id=9"));

        click(filter.findViewById(R.id.nearby_filter_button_map));
        HashMap<?, ?> extra = (HashMap<?, ?>) next(filter, PlaceMapActivity.class).getSerializableExtra("places");
        // The map button passes all 10 loaded rows, with index 0.
        assertEquals(10, ((List<?>) extra.get("places")).size());
        assertEquals(0, extra.get("index"));
    }

    @Test
    public void dropDownsChooseClassDistanceAndSortAndReload() {
        NearbyFilterActivity filter = openFilter(1);
        ListView list = filterList(filter);
        TestSupport.waitFor(() -> list.getCount() == 10);
        // Row 1 of the class popup is already ticked because the screen was opened for class 1.
        TextView classRow = (TextView) popup(filter, 0).getAdapter().getView(1, null, popup(filter, 0));
        assertEquals(filter.getResources().getColor(R.color.drop_down_selected), classRow.getCurrentTextColor());

        choose(filter, 1, 1); // 1000米
        // Within 1000米 only one place remains.
        TestSupport.waitFor(() -> list.getCount() == 1);
        assertEquals(Arrays.asList("市厅拌饭馆"), names(list));
        choose(filter, 1, 2); // 3000米
        TestSupport.waitFor(() -> list.getCount() == 4);
        // The fourth and farthest row has distance at most 3, within the 3000米 radius.
        assertTrue(distance(list, 3) <= 3);

        choose(filter, 2, 1); // 由远及近
        // Far to near: the first row's distance now exceeds the last's.
        TestSupport.waitFor(() -> list.getCount() == 4 && distance(list, 0) > distance(list, 3));

        // Choosing row 2 of the class tab switches to hotels, retitles the screen and reloads; all
        // three rows must be HOTEL.
        choose(filter, 0, 2); // 酒店
        assertEquals("附近酒店", filter.textView_title.getText().toString());
        TestSupport.waitFor(() -> list.getCount() == 3 && names(list).contains("市厅公寓酒店"));
        for (int i = 0; i < 3; i++) assertEquals(PlaceType.HOTEL, ((Place) list.getItemAtPosition(i)).placeType);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndARefreshStartsOverFromTheFirst() {
        NearbyFilterActivity filter = openFilter(1);
        ListView list = filterList(filter);
        TestSupport.waitFor(() -> list.getCount() == 10);
        // Selecting row 9, the last, triggers the next-page request, which fails: a toast, the
        // progress bar hidden, and still 10 rows.
        withServerDown(() -> list.setSelection(9)); // that page fails, is said to, and is asked for again
        assertEquals("查询失败，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, filter.progressBar.getVisibility());
        assertEquals(10, list.getCount());
        // Scrolling back to the top and idling re-arms the end-of-list trigger, so reaching row 9
        // again asks for the page anew.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.setSelection(9);
        TestSupport.waitFor(() -> list.getCount() == 12);
        // The second page adds 2 rows; 12 distinct names show no row was loaded twice.
        assertEquals(12, new HashSet<>(names(list)).size());

        withServerDown(() -> { // up and down to the end again: that page fails, the rows stay
            list.setSelection(0);
            shadowOf(Looper.getMainLooper()).idle();
            list.setSelection(11);
        });
        assertEquals(12, list.getCount());

        int toasts = ShadowToast.shownToastCount();
        // Here the adapter is the decorator itself, since the filter list has no header or footer
        // for Android to wrap it in a HeaderViewListAdapter.
        NearbyAdapter adapter = (NearbyAdapter) ((BaseAdapterDecorator) list.getAdapter()).getDecoratedBaseAdapter();
        withServerDown(() -> { // emptied, as a refresh empties it while loading: no page is asked for
            adapter.list.clear();
            adapter.notifyDataSetChanged();
        });
        // An unchanged toast count shows the emptied list sent no page request, since a request to
        // the refused server would toast.
        assertEquals(toasts, ShadowToast.shownToastCount());

        // Having paged on, a new choice and a pull each ask for the first page again.
        choose(filter, 1, 1); // 1000米
        TestSupport.waitFor(() -> list.getCount() == 1);
        assertEquals(Arrays.asList("市厅拌饭馆"), names(list));
        // The list's parent is the pull-to-refresh frame; the pull must reload page one, still the
        // single row within 1000米.
        pull((PtrFrameLayout) list.getParent(), () -> list.getCount() == 1);
        assertEquals(Arrays.asList("市厅拌饭馆"), names(list));
    }
}
