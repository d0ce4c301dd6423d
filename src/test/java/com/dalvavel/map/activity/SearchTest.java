/*
 * Drives place search and its result list with Robolectric, with the app's queries going to the
 * server that map.server names. Search terms are kept as history across screen instances, typing
 * fetches suggestions, and a search starts PlaceListActivity and finishes the search screen, which
 * assertSearched checks. Clicks go through click and row, which idle the main looper and use
 * laid-out, attached row views, because ButterKnife posts the re-enabling of clicks on the view
 * and an unattached view never runs it. idleFor keeps the looper running for a stretch of real
 * time when a reply is expected to change nothing, since there is then no change to wait for.
 */
package com.dalvavel.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvavel.map.R;
import com.dalvavel.map.TestSupport;
import com.dalvavel.map.model.Place;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Place search (SearchActivity) and its results (PlaceListActivity) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Before
    public void setUp() {
        TestSupport.start();
    }

    static SearchActivity openSearch() {
        return Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    /** The texts of the list's rows, headers and footers left out. */
    static List<Object> rows(ListView list) {
        List<Object> rows = new ArrayList<>();
        // Takes every position except the last getFooterViewsCount ones, so trailing footer rows
        // are skipped.
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) rows.add(list.getItemAtPosition(i));
        return rows;
    }

    static void tapRow(ListView list, int position) {
        list.performItemClick(row(list, position), position, 0);
    }

    /** The laid-out row view (ButterKnife's clicks re-enable themselves through the attached view). */
    static View row(ListView list, int position) {
        // Idling first lets a pending layout pass run, so the child views exist.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Rows below the visible window are scrolled in with setSelection and laid out again
        // before the child is read.
        if (position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // getChildAt takes an index among the on-screen children, hence the offset: position 7
        // with position 3 at the top is child 4.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Clicks and lets ButterKnife re-enable clicks (it posts that on the view). */
    static void click(View view) {
        assertTrue(view.isAttachedToWindow()); // else the re-enabling runnable never runs
        // performClick returns true only when a listener handled the click, so this also checks
        // that one is set.
        assertTrue(view.performClick());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Asserts the screen opened PlaceListActivity searching for term and closed itself. */
    static void assertSearched(SearchActivity activity, String term) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaceListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(term, next.getStringExtra("search_place"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchSavesTheTermWhichShowsAsHistoryAndTheFooterClearsIt() {
        SearchActivity search = openSearch();
        // Each test starts with no history.
        assertEquals(0, rows(search.listView).size());
        search.editText.setText("龙头");
        click(search.findViewById(R.id.search_button));
        assertSearched(search, "龙头");

        // A new screen reads the saved term back as history.
        search = openSearch();
        assertEquals(Arrays.asList("龙头"), rows(search.listView));
        search.editText.setText("三姓");
        // The keyboard's search action searches just as the button does.
        search.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertSearched(search, "三姓");

        search = openSearch(); // saved as a set: the order after reopening is not kept
        List<Object> history = rows(search.listView);
        assertEquals(2, history.size());
        assertTrue(history.containsAll(Arrays.asList("龙头", "三姓")));
        // The row is found by its text because the order is not kept; tapping a history row
        // searches that term again.
        tapRow(search.listView, history.indexOf("三姓"));
        assertSearched(search, "三姓");

        search = openSearch();
        // Clicking the footer clears the history for this screen and for any screen opened
        // afterwards.
        click(search.footer);
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(search.listView).size());
        assertEquals(0, rows(openSearch().listView).size());
    }

    @Test
    public void typingShowsSuggestionsAndATappedOneIsSearched() {
        SearchActivity search = openSearch();
        search.editText.setText("龙头");
        // Two suggestions come back for 龙头, and no footer is shown while suggestions are listed.
        TestSupport.waitFor(() -> rows(search.listView).size() == 2);
        assertEquals(Arrays.asList("龙头岩", "龙头岩海鲜馆"), rows(search.listView));
        assertEquals(0, search.listView.getFooterViewsCount());

        // A failed request keeps the suggestions shown.
        String server = System.getProperty("map.server");
        System.setProperty("map.server", "http://127.0.0.1:1");
        try {
            search.editText.setText("三姓");
            // Half a second gives the failed request time to finish; there is nothing to wait for,
            // since the list should not change.
            idleFor(500);
        } finally {
            System.setProperty("map.server", server);
        }
        assertEquals(Arrays.asList("龙头岩", "龙头岩海鲜馆"), rows(search.listView));

        tapRow(search.listView, 1);
        assertSearched(search, "龙头岩海鲜馆");

        SearchActivity other = openSearch();
        other.editText.setText("龙头");
        // isHistory turns false once suggestions replace the history list.
        TestSupport.waitFor(() -> !other.isHistory);
        other.editText.setText(""); // an empty box shows the history again, with its footer
        assertTrue(other.isHistory);
        // The only history entry is 龙头岩海鲜馆, saved when that suggestion was tapped above.
        assertEquals(Arrays.asList("龙头岩海鲜馆"), rows(other.listView));
        assertEquals(1, other.listView.getFooterViewsCount());

        other.editText.setText("三姓"); // emptied again before the reply: the reply is dropped
        other.editText.setText("");
        idleFor(500);
        assertTrue(other.isHistory);
        assertEquals(Arrays.asList("龙头岩海鲜馆"), rows(other.listView));
        assertEquals(1, other.listView.getFooterViewsCount());
    }

    @Test
    public void anEmptyBoxShakesAndStays() {
        SearchActivity search = openSearch();
        // The click is handled, yet it starts nothing; the box gets an animation instead.
        assertTrue(search.findViewById(R.id.search_button).performClick());
        assertNotNull(search.editText.getAnimation());
        // Cleared so the editor-action check sees an animation set afresh.
        search.editText.clearAnimation();
        search.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNotNull(search.editText.getAnimation());
        // Idling lets anything posted run before checking that no screen was started and the
        // search screen is still open.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(search).getNextStartedActivity());
        assertFalse(search.isFinishing());
    }

    @Test
    public void resultsAreNumberedAndOpenTheMapAndRouteSearch() {
        SearchActivity search = openSearch();
        search.editText.setText("济州");
        click(search.findViewById(R.id.search_button));
        PlaceListActivity list = Robolectric.buildActivity(PlaceListActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        assertEquals("济州", list.textView_title.getText().toString());
        // The search for 济州 gives five results.
        TestSupport.waitFor(() -> list.listView.getCount() == 5);
        View row = row(list.listView, 1);
        Place second = (Place) list.listView.getItemAtPosition(1);
        assertTrue(second.name.contains("济州"));
        // Rows are numbered from 1, so position 1 shows 2. before its name.
        assertEquals("2. " + second.name, ((TextView) row.findViewById(R.id.item_search_palce_name)).getText().toString());

        // Tapping a row opens PlaceMapActivity titled with that place's name.
        list.listView.performItemClick(row, 1, 0);
        PlaceMapActivity map = Robolectric.buildActivity(PlaceMapActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals(second.name, map.textView_title.getText().toString());

        click(list.findViewById(R.id.search_place_map));
        // The map button passes all five places in a HashMap, together with index 0.
        HashMap<?, ?> all = (HashMap<?, ?>) shadowOf(list).getNextStartedActivity().getSerializableExtra("places");
        assertEquals(5, ((List<?>) all.get("places")).size());
        assertEquals(0, all.get("index"));

        // The row's goto button passes the place as the to extra and gofrom passes it as the from
        // extra; each click's intent is taken in turn.
        click(row.findViewById(R.id.item_search_palce_goto));
        assertRouteSearch(list, "to", second);
        click(row.findViewById(R.id.item_search_palce_gofrom));
        assertRouteSearch(list, "from", second);
    }

    static void assertRouteSearch(Activity from, String end, Place place) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(RouteSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(place.name, ((Place) next.getSerializableExtra(end)).name);
        assertEquals(place.latitude, ((Place) next.getSerializableExtra(end)).latitude);
    }

    /** Runs the main looper for about ms of real time (for replies that change nothing). */
    static void idleFor(long ms) {
        // Real time is used rather than the looper's clock because the reply comes from a real
        // server on another thread; each pass idles and then sleeps 10 ms.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of ending the wait early.
                throw new AssertionError(e);
            }
        }
    }
}
