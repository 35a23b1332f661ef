/*
 * Tests the main screen's timeline tabs against posts seeded on the stub server, and holds static
 * helpers that other post tests reuse. texts reads a timeline's adapter data, row and find locate
 * views by their text, clickRow clicks a menu row, timelineWith waits for the same-age tab (tab 1)
 * to show a text, and me reads the signed-in user's id. The tests cover liking and unliking,
 * deleting a post from its menu, opening a conversation, paging and tab switching, and no-reply
 * mode.
 */
package com.zalvaza.himabu.post;

import static com.zalvaza.himabu.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zalvaza.himabu.ServerTest;
import com.zalvaza.himabu.R;
import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.junit.Before;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.ViewIds;
import com.zalvaza.himabu.account.SessionManager;
import com.zalvaza.himabu.main.MainActivity;
import com.zalvaza.himabu.model.Post;
import com.zalvaza.himabu.post.fragment.TimelineTabFragment;
import com.zalvaza.himabu.post.timeline.TimelineFragment;
import com.zalvaza.himabu.post.activity.ConversationActivity;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.server.PostFixtures;

/** The home timeline in the main screen's first tab, against the stub server's posts. */
@RunWith(RobolectricTestRunner.class)
public class TimelineTest extends ServerTest {
    /**
     * Built once for the class on the shared server in prepareServer.
     */
    private static PostFixtures fx;

    @BeforeClass public static void prepareServer() throws Exception {
        fx = new PostFixtures(server);
    }

    /**
     * Reads the adapter's posts rather than the views, so it covers posts that are not laid out,
     * in the adapter's order; it is empty before the first load.
     */
    static List<String> texts(TimelineFragment list) {
        List<String> out = new ArrayList<>();
        for (Post p : list.getAdapter().getPosts()) out.add(p.getText());
        return out;
    }

    /** Effect sounds (a like plays one) get a short clip from Robolectric's media player. */
    @Before public void soundsPlay() {
        // Every media source reports a 100 ms clip with no preparation delay, so players get ready
        // at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** The row of the list that shows this text (the list laid out first, as on a screen). */
    public static View row(TimelineFragment f, String text) {
        RecyclerView list = f.requireView().findViewById(ViewIds.recycleView);
        // A fixed 1080×4000 layout makes rows exist as children; a post lying beyond that height
        // has no row and ends in the AssertionError below.
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // The match is exact, on the text in each row's textText view; rows without that view are
        // skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.textText);
            if (t != null && text.contentEquals(t.getText())) return list.getChildAt(i);
        }
        // On a miss, the error lists each child's class, size and text, together with the child
        // count, the adapter's item count, the list's width and whether it is attached.
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View c = list.getChildAt(i);
            seen.append(c.getClass().getSimpleName()).append(' ').append(c.getWidth()).append('x').append(c.getHeight());
            TextView t = c.findViewById(R.id.textText);
            seen.append(t == null ? " -" : " '" + t.getText() + "'").append("; ");
        }
        throw new AssertionError("no row shows " + text + " among " + list.getChildCount() + " " + list.getAdapter().getItemCount()
                + " " + list.getWidth() + " " + list.isAttachedToWindow() + ": " + seen);
    }

    /** Clicks the row of a list (a menu) that holds this text. */
    public static void clickRow(View root, String text) {
        View v = find(root, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        assertTrue(v.performClick());
        // Runs the main looper so the work posted by the click is done before the caller checks
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first match in child order, or null when nothing
     * matches.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** A new user's main screen showing the same-age timeline once it has loaded this text. */
    public static TimelineFragment timelineWith(MainActivity main, String text) {
        // Tab 1 holds the same-age timeline; the wait ends once that tab's adapter holds the text.
        TimelineFragment same = (TimelineFragment) main.findTimelineFragment().getTabFragment(1);
        idleUntil(() -> texts(same).contains(text));
        return same;
    }

    static long me() {
        return AppDriver.get(SessionManager.class).getCurrentUser().getId();
    }

    @Test public void likeAndUnlikeAPost() {
        long post = fx.post(fx.user("Liked"), "like me");
        MainActivity main = AppDriver.signUp("Liker").get();
        TimelineFragment same = timelineWith(main, "like me");
        AppDriver.click(row(same, "like me"), R.id.viewLike);
        idleUntil(() -> fx.liked(post, me()));
        assertTrue(fx.liked(post, me()));
        // The like icon turns activated and the count reads "1" only after the server has the
        // like.
        idleUntil(() -> row(same, "like me").findViewById(R.id.viewLike).isActivated());
        assertEquals("1", ((TextView) row(same, "like me").findViewById(R.id.textLikeCount)).getText().toString());
        AppDriver.click(row(same, "like me"), R.id.viewLike);
        idleUntil(() -> !fx.liked(post, me()));
        assertFalse(fx.liked(post, me()));
    }

    @Test public void deleteMyPostFromItsMenu() {
        MainActivity main = AppDriver.signUp("Deleter").get();
        // the first load of the new user's timeline ends before the post exists, so its empty page can't land last
        TimelineFragment first = (TimelineFragment) main.findTimelineFragment().getTabFragment(1);
        idleUntil(() -> !((SwipeRefreshLayout) first.requireView().findViewById(ViewIds.refreshLayout)).isRefreshing());
        long post = fx.post(me(), "delete me");
        // A refresh is needed because the post was added after the timeline's first load.
        main.findTimelineFragment().refresh();
        TimelineFragment same = timelineWith(main, "delete me");
        AppDriver.click(row(same, "delete me"), R.id.imageOther);
        Fragment menu = same.getChildFragmentManager().findFragmentByTag("menu");
        // The remove option is found by the title of the POST_REMOVE action.
        clickRow(menu.requireView(), main.getString(BottomSheetMenuDialog.ActionType.POST_REMOVE.getTitleRes()));
        idleUntil(() -> !fx.exists(post) && !texts(same).contains("delete me"));
        assertFalse(fx.exists(post));
        assertFalse(texts(same).contains("delete me"));
        // Removing the post also shows the post_removed toast.
        assertEquals(main.getString(R.string.post_removed), ShadowToast.getTextOfLatestToast());
    }

    @Test public void tappingAReplyOpensItsConversation() {
        long root = fx.post(fx.user("Asker"), "anyone here?");
        fx.reply(fx.user("Replier"), root, "yes, me");
        MainActivity main = AppDriver.signUp("Onlooker").get();
        TimelineFragment same = timelineWith(main, "yes, me");
        assertTrue(row(same, "yes, me").performClick());
        ConversationActivity conversation = AppDriver.follow(main, ConversationActivity.class);
        idleUntil(() -> conversation.getSupportFragmentManager().findFragmentByTag("fragment") != null);
        TimelineFragment thread = (TimelineFragment) conversation.getSupportFragmentManager().findFragmentByTag("fragment");
        idleUntil(() -> texts(thread).size() == 2);
        // Compared as sets, so this test does not check the order of the thread.
        assertEquals(Set.of("anyone here?", "yes, me"), new HashSet<>(texts(thread)));
    }

    @Test public void homeTimelineShowsPostsPagesAndSwitchesTabs() {
        long poster = fx.user("Poster");
        // Twenty-five posts are one more page than the 20 the first load shows.
        for (int i = 1; i <= 25; i++) fx.post(poster, "hello " + i);
        MainActivity main = AppDriver.signUp("Reader").get();
        TimelineTabFragment tabs = main.findTimelineFragment();
        assertEquals(1, tabs.getCurrentTab());
        TimelineFragment same = (TimelineFragment) tabs.getTabFragment(1);
        idleUntil(() -> texts(same).size() >= 20);
        assertEquals("hello 25", texts(same).get(0));
        assertEquals(20, texts(same).size());
        RecyclerView list = same.requireView().findViewById(ViewIds.recycleView);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1); // its end: the next page loads once the end shows
        idleUntil(() -> texts(same).size() >= 25);
        // After the second page, the oldest post is last, at index 24.
        assertEquals("hello 1", texts(same).get(24));
        TimelineFragment following = (TimelineFragment) tabs.getTabFragment(0);
        TimelineFragment all = (TimelineFragment) tabs.getTabFragment(2);
        // The "all" timeline is for VIP users: a new user's stays empty.
        assertTrue(texts(all).isEmpty());
        assertTrue(texts(following).isEmpty());
        // The following tab stays empty until the follow exists; it is then selected and refreshed
        // so it loads.
        fx.follow(me(), poster);
        tabs.setCurrentTab(0);
        tabs.refresh();
        idleUntil(() -> texts(following).size() >= 20);
        assertEquals("hello 25", texts(following).get(0));
    }

    @Test public void noReplyModeHidesRepliesAndShowsItsTutorialTheFirstTime() {
        long root = fx.post(fx.user("Opener"), "a thread starts");
        fx.reply(fx.user("Answerer"), root, "an answer to it");
        MainActivity main = AppDriver.signUp("Quiet").get();
        TimelineFragment same = timelineWith(main, "an answer to it");
        TimelineTabFragment tabs = main.findTimelineFragment();
        // The no-reply toggle hides replies and leaves the thread's first post shown.
        AppDriver.clickMenuItem(main, main.getString(R.string.common_no_reply_mode));
        idleUntil(() -> texts(same).contains("a thread starts") && !texts(same).contains("an answer to it"));
        // On first use the tutorial fragment is added under the tabs fragment with the tag
        // noReplyTutorial.
        assertTrue(tabs.getChildFragmentManager().findFragmentByTag("noReplyTutorial").isAdded());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // Toggling the mode a second time brings the reply back.
        AppDriver.clickMenuItem(main, main.getString(R.string.common_no_reply_mode));
        idleUntil(() -> texts(same).contains("an answer to it"));
    }
}
