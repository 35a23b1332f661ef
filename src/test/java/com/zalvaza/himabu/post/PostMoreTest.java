/*
 * Drives the app end to end under Robolectric against the stub server to check four kinds of post:
 * a reply whose mention list is trimmed and whose text takes a suggested hashtag, a post made from
 * a group's page after joining, posts that fail while the server is unreachable and are then
 * resent or dropped, and a text post in a picked colour. Each test seeds the server through
 * PostFixtures or GroupAdmin, signs up a fresh user with AppDriver and acts on the views. It waits
 * with idleUntil before asserting on both the screen and what the server stored. Row lookup,
 * timeline texts and the signed-in user's id come from TimelineTest's helpers.
 */
package com.zalvaza.himabu.post;

import static com.zalvaza.himabu.AppDriver.idleUntil;
import static com.zalvaza.himabu.post.TimelineTest.me;
import static com.zalvaza.himabu.post.TimelineTest.row;
import static com.zalvaza.himabu.post.TimelineTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zalvaza.himabu.ServerTest;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.R;
import com.zalvaza.himabu.ViewIds;
import com.zalvaza.himabu.group.GroupTest;
import com.zalvaza.himabu.group.activity.GroupActivity;
import com.zalvaza.himabu.main.MainActivity;
import com.zalvaza.himabu.post.create.CreatePostActivity;
import com.zalvaza.himabu.post.timeline.TimelineFragment;
import com.zalvaza.himabu.postmanagement.PostComposer;
import java.util.List;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.server.GroupAdmin;
import stubs.server.PostFixtures;

/** Writing posts beyond the plain ones: mentions and hashtag suggestions, into a group, and a post that failed to send. */
@RunWith(RobolectricTestRunner.class)
public class PostMoreTest extends ServerTest {
    /**
     * Built once for the class in prepareServer, on the server that ServerTest provides, and
     * shared by every test here.
     */
    private static PostFixtures fx;

    @BeforeClass public static void prepareServer() throws Exception {
        fx = new PostFixtures(server);
    }

    /**
     * Reuses TimelineTest's media-player setup, so any effect sound played while posting has a
     * clip to play.
     */
    @Before public void soundsPlay() {
        new TimelineTest().soundsPlay();
    }

    @Test public void aReplyMentionsThePickedUsersAndTakesASuggestedHashtag() {
        // The first post has Guest and Pal mentioned, so a reply to it starts out addressed to its
        // author and both of them. The Skywatcher post puts "#sunset" on the server, so typing
        // "#sun" later can get it as a suggestion.
        long host = fx.user("Host"), guest = fx.user("Guest"), pal = fx.user("Pal");
        fx.mention(fx.post(host, "party with Guest and Pal"), guest, pal);
        fx.post(fx.user("Skywatcher"), "#sunset tonight");
        MainActivity main = AppDriver.signUp("Replier").get();
        TimelineFragment same = TimelineTest.timelineWith(main, "party with Guest and Pal");
        AppDriver.click(row(same, "party with Guest and Pal"), R.id.imageReply);
        CreatePostActivity compose = AppDriver.follow(main, CreatePostActivity.class);
        TextView mentions = compose.findViewById(R.id.textReply);
        assertEquals("@Host @Guest @Pal", mentions.getText().toString());
        mentions.performClick();
        DialogFragment sheet = (DialogFragment) AppDriver.fragment(compose, "mention_users");
        RecyclerView others = sheet.requireView().findViewById(R.id.recyclerMentionUsers);
        // The sheet's list is measured and laid out at a fixed size so that its rows exist as
        // child views to click; an unlaid RecyclerView has no children.
        others.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY));
        others.layout(0, 0, 1080, 1000);
        AppDriver.clickText(others, "Pal"); // Pal is left out
        // Cancelling the sheet hands the shortened list back to the compose screen, and the label
        // changes only after the looper runs, hence the wait that follows.
        sheet.requireDialog().cancel();
        idleUntil(() -> "@Host @Guest".contentEquals(mentions.getText()));
        assertEquals("@Host @Guest", mentions.getText().toString());

        ((EditText) compose.findViewById(R.id.text)).setText("see you #sun");
        RecyclerView tags = compose.findViewById(R.id.recommendTagRecyclerView);
        // Suggestions for "#sun" come from the server, so the test waits until the adapter has
        // some before laying the list out and clicking one.
        idleUntil(() -> tags.getAdapter().getItemCount() > 0);
        tags.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
        tags.layout(0, 0, 1080, 200);
        AppDriver.clickText(tags, "#sunset");
        // Picking the suggestion replaces the partial tag and adds a trailing space; the text
        // stored on the server (checked below) has no trailing space.
        assertEquals("see you #sunset ", ((EditText) compose.findViewById(R.id.text)).getText().toString());
        AppDriver.tap(compose.buttonSend);
        // This user has posted nothing else, so the first of their post ids is the reply.
        idleUntil(() -> !fx.postIds(me()).isEmpty());
        long reply = fx.postIds(me()).get(0);
        assertEquals(List.of("see you #sunset"), fx.texts(me()));
        // The stored mentions keep only Host and Guest, in that order, so Pal's removal in the
        // sheet reached the server.
        assertEquals(List.of(host, guest), fx.field(reply, "mentions"));
    }

    @Test public void aMemberPostsIntoTheGroupFromItsPage() {
        // A group named Knitting with one post already in it; openGroup then opens its page as the
        // user Knitter.
        long group = GroupAdmin.addGroup(server, "Knit host", "Knitting", 4L, false);
        GroupAdmin.addPost(server, group, "welcome, knitters");
        GroupActivity screen = GroupTest.openGroup("Knitter", "Knitting");
        View page = screen.getWindow().getDecorView();
        // The group's own timeline, found by its fragment tag, is read below to see the new post
        // arrive.
        TimelineFragment timeline = (TimelineFragment) screen.getSupportFragmentManager().findFragmentByTag("group_timeline_fragment");
        // the page has loaded, its timeline too (which hands the screen the group as it was before joining)
        idleUntil(() -> screen.findViewById(ViewIds.layoutButtonJoin).isShown() && texts(timeline).contains("welcome, knitters"));
        AppDriver.click(page, ViewIds.buttonJoin);
        // the screen holds the joined group (the compose button shows only then; a stale one asks to join)
        idleUntil(() -> !screen.findViewById(ViewIds.layoutButtonJoin).isShown() && screen.findViewById(ViewIds.fab).isShown());
        AppDriver.click(page, ViewIds.fab);
        CreatePostActivity compose = AppDriver.follow(screen, CreatePostActivity.class);
        ((EditText) compose.findViewById(R.id.text)).setText("my first scarf");
        AppDriver.tap(compose.buttonSend);
        // The wait is on the server's copy; the list then shows the welcome post first and the new
        // post after it.
        idleUntil(() -> GroupAdmin.postTexts(server, group).contains("my first scarf"));
        assertEquals(List.of("welcome, knitters", "my first scarf"), GroupAdmin.postTexts(server, group));
        // The post stored for me carries the group's id in its "group" field.
        assertEquals(group, fx.field(fx.postIds(me()).get(0), "group"));
        // The group timeline puts the new post at the top.
        idleUntil(() -> texts(timeline).indexOf("my first scarf") == 0);
        assertEquals(0, texts(timeline).indexOf("my first scarf"));
    }

    @Test public void aPostThatFailedToSendIsResentOrDropped() {
        MainActivity main = AppDriver.signUp("Commuter").get();
        // The same-age timeline in tab 1, where the failed posts show up.
        TimelineFragment same = (TimelineFragment) main.findTimelineFragment().getTabFragment(1);
        // The failed rows are made only after the timeline's first load has ended.
        idleUntil(() -> !((SwipeRefreshLayout) same.requireView().findViewById(ViewIds.refreshLayout)).isRefreshing());
        // The try/finally brings the server back even if an assertion fails, so later tests in the
        // class can still reach it.
        server.unreachable(true);
        try {
            for (String text : List.of("in the tunnel", "still no signal")) {
                CreatePostActivity compose = ComposeTest.openComposer(main);
                ((EditText) compose.findViewById(R.id.text)).setText(text);
                AppDriver.tap(compose.buttonSend);
                // A post that could not be sent still appears in the timeline, marked by its
                // failure view.
                idleUntil(() -> texts(same).contains(text) && failed(same, text));
                assertTrue(failed(same, text));
            }
        } finally {
            server.unreachable(false);
        }
        // With the server back, resending the first post stores it and clears its failure mark.
        AppDriver.click(row(same, "in the tunnel"), R.id.imageResend);
        idleUntil(() -> fx.texts(me()).contains("in the tunnel") && !failed(same, "in the tunnel"));
        assertEquals(List.of("in the tunnel"), fx.texts(me()));
        assertFalse(failed(same, "in the tunnel"));
        // Dropping the second post removes it only from the list; the server still holds just the
        // first, as the last assertion shows.
        AppDriver.click(row(same, "still no signal"), R.id.imageRemove);
        idleUntil(() -> !texts(same).contains("still no signal"));
        assertFalse(texts(same).contains("still no signal"));
        assertEquals(List.of("in the tunnel"), fx.texts(me()));
    }

    @Test public void aTextPostTakesThePickedColour() {
        MainActivity main = AppDriver.signUp("Painter").get();
        CreatePostActivity compose = ComposeTest.openComposer(main);
        RecyclerView colours = compose.findViewById(R.id.recyclerColorChooser);
        colours.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
        colours.layout(0, 0, 1080, 200);
        // The fourth swatch (adapter position 3) is clicked; the layout just before makes its view
        // holder exist.
        colours.findViewHolderForAdapterPosition(3).itemView.performClick();
        EditText text = compose.findViewById(R.id.text);
        assertEquals(3, compose.getSelectedColorIndex());
        // The text field takes the palette's colour for index 3 at once, while the stored post's
        // "color" field holds the index 3 itself.
        assertEquals(ContextCompat.getColor(compose, PostComposer.ColorPalette.colorFor(3)), text.getCurrentTextColor());
        text.setText("in blue");
        AppDriver.tap(compose.buttonSend);
        idleUntil(() -> fx.texts(me()).contains("in blue"));
        assertEquals(3, fx.field(fx.postIds(me()).get(0), "color"));
    }

    /** Whether the row of this text shows the failed post's resend and drop buttons. */
    private static boolean failed(TimelineFragment list, String text) {
        // The texts check comes first because row throws an AssertionError when no row shows the
        // text; this way the helper can be polled inside idleUntil before the post is listed.
        return texts(list).contains(text) && row(list, text).findViewById(R.id.viewPostingFail).getVisibility() == View.VISIBLE;
    }
}
