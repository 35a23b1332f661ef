/*
 * Checks that a new user's home timeline shows a row of suggested users, that its card's button
 * follows that user on the stub server, and that tapping the card opens the user's profile. The
 * server is seeded through ProfileFixtures, and the thread's random source is replaced with
 * ProfileMoreTest's RecommendedDraws for the test and removed afterwards. suggestedRow lays the
 * list out on each call and returns null until the row shows the user, so it can be polled with
 * idleUntil.
 */
package com.zalvaza.himabu.post;

import static com.zalvaza.himabu.AppDriver.idleUntil;
import static com.zalvaza.himabu.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.zalvaza.himabu.ServerTest;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.R;
import com.zalvaza.himabu.ViewIds;
import com.zalvaza.himabu.main.MainActivity;
import com.zalvaza.himabu.post.timeline.TimelineFragment;
import com.zalvaza.himabu.profile.ProfileMoreTest;
import com.zalvaza.himabu.profile.UserFollowManager;
import com.zalvaza.himabu.profile.activity.ProfileActivity;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.server.ProfileFixtures;

/** The home timeline's row of suggested users. */
@RunWith(RobolectricTestRunner.class)
public class SuggestedUsersTest extends ServerTest {
    /**
     * Built once for the class on the shared server in prepareServer.
     */
    private static ProfileFixtures fixtures;

    @BeforeClass public static void prepareServer() throws Exception {
        fixtures = new ProfileFixtures(server);
    }

    /** The timeline's suggested-users row, once the list is laid out as on a screen and the row shows the user. */
    private static View suggestedRow(TimelineFragment timeline, String nickname) {
        RecyclerView list = timeline.requireView().findViewById(ViewIds.recycleView);
        // The list is laid out 20000 pixels tall so that rows far below the 17 posts are created
        // as children; findViewById only sees views that exist.
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20000, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        View row = list.findViewById(ViewIds.viewSuggestedUsers);
        // Null unless the row exists, is shown and contains the nickname, so a half-bound row does
        // not count.
        return row != null && row.isShown() && texts(row).contains(nickname) ? row : null;
    }

    @Test public void aNewUsersTimelineSuggestsTodaysUsersToFollowAndOpen() throws Exception {
        long yume = fixtures.user("Yume", "", false);
        fixtures.post(yume, "Yume's post");
        // the row takes the timeline's second ad slot, which comes after 16 posts; their authors last came 3 days ago
        for (int i = 0; i < 17; i++) {
            long other = fixtures.user("Poster " + i, "", false);
            fixtures.loggedIn(other, 3, 1);
            fixtures.post(other, "post " + i);
        }
        // The thread-local random source used by the app's Kotlin code on this thread; setting
        // RecommendedDraws fixes its draws for this test.
        ThreadLocal<java.util.Random> draws = ProfileMoreTest.kotlinRandomOfThisThread();
        draws.set(new ProfileMoreTest.RecommendedDraws());
        try {
            MainActivity main = AppDriver.signUp("Nagi").get();
            TimelineFragment same = TimelineTest.timelineWith(main, "Yume's post");
            UserFollowManager follows = AppDriver.get(UserFollowManager.class);
            // Waits until the follow manager holds suggestions before asking the list to redraw.
            idleUntil(() -> follows.getSuggestedUsers() != null);
            // the row draws the suggestions the next time the list is drawn: pulled down to refresh here
            ProfileMoreTest.pull(same.requireView().findViewById(ViewIds.refreshLayout));
            idleUntil(() -> suggestedRow(same, "Yume") != null);
            View row = suggestedRow(same, "Yume");
            assertTrue(row != null);
            assertEquals(main.getString(R.string.timeline_today_recommended_users),
                    ((TextView) row.findViewById(ViewIds.textSuggestedUsers)).getText().toString());
            // the card's follow button follows Yume on the server
            RecyclerView cards = row.findViewById(ViewIds.recyclerSuggestUsers);
            // The first card is taken as Yume's; the follow state checked below is what confirms
            // it.
            View card = cards.getChildAt(0);
            AppDriver.click(card, ViewIds.actionButton);
            long me = AppDriver.me();
            idleUntil(() -> fixtures.followState(me, yume).equals("following"));
            assertEquals("following", fixtures.followState(me, yume));
            // the card opens Yume's profile
            idleUntil(() -> suggestedRow(same, "Yume") != null);
            card = ((RecyclerView) suggestedRow(same, "Yume").findViewById(ViewIds.recyclerSuggestUsers)).getChildAt(0);
            assertTrue(card.performClick());
            ProfileActivity profile = AppDriver.follow(main, ProfileActivity.class);
            idleUntil(() -> texts(profile.getWindow().getDecorView()).contains("Yume"));
            assertTrue(texts(profile.getWindow().getDecorView()).contains("Yume"));
        } finally {
            // Removed in finally so other tests on this thread get their usual random source back.
            draws.remove();
        }
    }
}
