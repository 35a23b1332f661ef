/*
 * Checks where a Five in-feed ad sits in a new user's timeline: between the newer and the older of
 * two posts. The server is set up once per class with an author's posts and an app flag that gives
 * Five ads every in-feed slot. adRow finds the laid-out row whose ad slot holds a
 * FiveAdCustomLayout, and the test compares its adapter position with those of the two post rows.
 */
package com.zalvaza.himabu.ads;

import static com.zalvaza.himabu.AppDriver.idleUntil;
import static com.zalvaza.himabu.post.TimelineTest.row;
import static com.zalvaza.himabu.post.TimelineTest.timelineWith;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.five_corp.ad.FiveAdCustomLayout;
import com.zalvaza.himabu.ServerTest;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.R;
import com.zalvaza.himabu.ViewIds;
import com.zalvaza.himabu.main.MainActivity;
import com.zalvaza.himabu.post.timeline.TimelineFragment;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.server.PostFixtures;

/** The in-feed ads of the lists, with the Five stand-in's placeholder ad. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest extends ServerTest {
    /**
     * Shared by the class, filled once in prepareServer.
     */
    private static PostFixtures fx;

    @BeforeClass public static void prepareServer() throws Exception {
        fx = new PostFixtures(server);
        // the operator's app config: Five ads take every in-feed slot
        server.settings().flags.put("five_ad_showing_percent", "100");
    }

    /** The laid-out row of the list whose ad slot shows a Five ad, or null. */
    static View adRow(RecyclerView list) {
        // A row counts only if its adsLayout is visible and its first child is a Five layout; an
        // empty or hidden slot is skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View slot = list.getChildAt(i).findViewById(R.id.adsLayout);
            if (slot != null && slot.getVisibility() == View.VISIBLE && ((ViewGroup) slot).getChildCount() > 0
                    && ((ViewGroup) slot).getChildAt(0) instanceof FiveAdCustomLayout) return list.getChildAt(i);
        }
        return null;
    }

    @Test public void aNewUsersTimelineShowsThePlaceholderAdAfterTheFirstPost() {
        long author = fx.user("Poster");
        fx.post(author, "older post");
        fx.post(author, "newer post");
        MainActivity main = AppDriver.signUp("Viewer").get();
        TimelineFragment same = timelineWith(main, "older post");
        RecyclerView list = same.requireView().findViewById(ViewIds.recycleView);
        idleUntil(() -> row(same, "newer post") != null && adRow(list) != null); // row lays the list out
        View ad = adRow(list);
        int adAt = list.getChildAdapterPosition(ad);
        // The ad directly follows the newer post and directly precedes the older one: for example
        // newer at position 0, ad at 1, older at 2.
        assertEquals(list.getChildAdapterPosition(row(same, "newer post")) + 1, adAt);
        assertEquals(adAt + 1, list.getChildAdapterPosition(row(same, "older post")));
        ViewGroup five = (ViewGroup) ((ViewGroup) ad.findViewById(R.id.adsLayout)).getChildAt(0);
        // The ad's first child is a TextView whose text must read AD.
        assertEquals("AD", ((TextView) five.getChildAt(0)).getText().toString());
    }
}
