/*
 * Checks two timelines that change while open: a followed user's new post appears at the top of
 * the open following tab once the main looper's clock is moved on, and the conversation screen's
 * menu switches its thread between newest-first and oldest-first. Posts, replies and follows are
 * seeded through PostFixtures on the shared stub server.
 */
package com.zalvaza.himabu.post;

import static com.zalvaza.himabu.AppDriver.idleUntil;
import static com.zalvaza.himabu.post.TimelineTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.R;
import com.zalvaza.himabu.ServerTest;
import com.zalvaza.himabu.main.MainActivity;
import com.zalvaza.himabu.post.activity.ConversationActivity;
import com.zalvaza.himabu.post.fragment.TimelineTabFragment;
import com.zalvaza.himabu.post.timeline.TimelineFragment;
import java.time.Duration;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.server.PostFixtures;

/** An open timeline takes in new posts by itself; a conversation reads either way round. */
@RunWith(RobolectricTestRunner.class)
public class TimelineLiveTest extends ServerTest {
    /**
     * Built once for the class on the shared server in prepareServer.
     */
    private static PostFixtures fx;

    @BeforeClass public static void prepareServer() throws Exception {
        fx = new PostFixtures(server);
    }

    @Test public void anotherUsersNewPostComesOnTopOfTheOpenFollowingTimeline() {
        long friend = fx.user("Chatty friend");
        fx.post(friend, "said before");
        MainActivity main = AppDriver.signUp("Watcher").get();
        // The follow is set on the server after sign-up, so the following tab is selected and
        // refreshed to load the friend's post.
        fx.follow(TimelineTest.me(), friend);
        TimelineTabFragment tabs = main.findTimelineFragment();
        tabs.setCurrentTab(0);
        tabs.refresh();
        TimelineFragment following = (TimelineFragment) tabs.getTabFragment(0);
        idleUntil(() -> texts(following).contains("said before"));
        fx.post(friend, "said just now");
        // Advances the main looper's clock by 30 seconds with no refresh requested by the test, so
        // the new post must come in through something the timeline scheduled itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        idleUntil(() -> texts(following).size() == 2);
        // Newest first: the post made while the tab was open goes above the older one.
        assertEquals(List.of("said just now", "said before"), texts(following));
    }

    @Test public void theConversationsMenuFlipsItsOrder() {
        long asker = fx.user("Thread starter");
        long root = fx.post(asker, "first words");
        fx.reply(fx.user("Thread replier"), root, "second words");
        fx.reply(asker, root, "third words");
        MainActivity main = AppDriver.signUp("Thread reader").get();
        // The conversation is opened by tapping its newest reply in the same-age timeline.
        TimelineFragment same = TimelineTest.timelineWith(main, "third words");
        assertTrue(TimelineTest.row(same, "third words").performClick());
        ConversationActivity conversation = AppDriver.follow(main, ConversationActivity.class);
        idleUntil(() -> conversation.getSupportFragmentManager().findFragmentByTag("fragment") != null);
        TimelineFragment thread = (TimelineFragment) conversation.getSupportFragmentManager().findFragmentByTag("fragment");
        idleUntil(() -> texts(thread).size() == 3);
        // The thread opens newest first.
        assertEquals(List.of("third words", "second words", "first words"), texts(thread));
        // Menu items are found by their string titles.
        AppDriver.clickMenuItem(conversation, main.getString(R.string.conversation_oldest_first));
        idleUntil(() -> texts(thread).indexOf("first words") == 0);
        assertEquals(List.of("first words", "second words", "third words"), texts(thread));
        AppDriver.clickMenuItem(conversation, main.getString(R.string.conversation_newest_first));
        idleUntil(() -> texts(thread).indexOf("third words") == 0);
        assertEquals(List.of("third words", "second words", "first words"), texts(thread));
    }
}
