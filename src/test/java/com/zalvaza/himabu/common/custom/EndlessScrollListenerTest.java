/*
 * Robolectric tests for EndlessScrollListener, run on a RecyclerView of fixed 100-pixel rows
 * inside a 500-pixel-tall activity. The listener's onLoadMore hook only records each page number
 * it is given in the shared pages list. Each test builds a list, scrolls it, then compares the
 * recorded pages with the expected ones.
 */
package com.zalvaza.himabu.common.custom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EndlessScrollListenerTest {
    /**
     * Every onLoadMore call appends here; JUnit makes a new test instance per test method, so each
     * test starts with an empty list.
     */
    private final List<Integer> pages = new ArrayList<>();

    /**
     * Builds a list of count blank rows with the listener attached; with 100-pixel rows in a
     * 500-pixel window, about five rows fit on screen at once.
     */
    private RecyclerView list(int count) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView view = new RecyclerView(activity);
        LinearLayoutManager manager = new LinearLayoutManager(view.getContext());
        view.setLayoutManager(manager);
        view.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(row) {};
            }
            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {}
            @Override public int getItemCount() { return count; }
        });
        view.addOnScrollListener(new EndlessScrollListener(manager) {
            @Override public void onLoadMore(int page) { pages.add(page); }
        });
        activity.setContentView(view, new ViewGroup.LayoutParams(100, 500));
        // Runs the pending main-thread work so the list is measured and laid out before any
        // scrolling is tried.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /**
     * Jumps to the position, then scrolls one pixel down so the listener gets a real scroll
     * callback with a positive vertical offset.
     */
    private void scrollTo(RecyclerView view, int position) {
        view.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        view.scrollBy(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test public void nextPageIsAskedOnceTheEndIsNearAndNotAgainUntilItemsArrive() {
        RecyclerView view = list(20);
        scrollTo(view, 2);
        assertEquals(0, pages.size());
        // Reaching the last row of 20 asks for page 1; moving back to row 18 with no new items
        // must not ask again, so only [1] is recorded.
        scrollTo(view, 19);
        scrollTo(view, 18);
        assertEquals(List.of(1), pages);
    }

    /**
     * With two rows the whole list fits on screen, and the test expects no page request at all.
     */
    @Test public void listsUnderThreeItemsNeverLoadMore() {
        RecyclerView view = list(2);
        scrollTo(view, 1);
        assertEquals(0, pages.size());
    }
}
