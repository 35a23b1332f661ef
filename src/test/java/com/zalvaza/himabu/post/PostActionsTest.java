package com.zalvaza.himabu.post;

import static com.zalvaza.himabu.AppDriver.idleUntil;
import static com.zalvaza.himabu.AppDriver.texts;
import static com.zalvaza.himabu.post.TimelineTest.clickRow;
import static com.zalvaza.himabu.post.TimelineTest.me;
import static com.zalvaza.himabu.post.TimelineTest.row;
import static com.zalvaza.himabu.post.TimelineTest.timelineWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.R;
import com.zalvaza.himabu.ViewIds;
import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog.ActionType;
import com.zalvaza.himabu.main.MainActivity;
import com.zalvaza.himabu.post.activity.CallTimelineActivity;
import com.zalvaza.himabu.post.activity.HashtagActivity;
import com.zalvaza.himabu.post.activity.PostLikeActivity;
import com.zalvaza.himabu.post.create.CreatePostActivity;
import com.zalvaza.himabu.post.fragment.CallTimelineTabFragment;
import com.zalvaza.himabu.post.timeline.TimelineFragment;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubs.server.PostFixtures;
import stubs.server.StubServer;

/** What a post offers besides writing: its likers, its hashtags, pinning, muting its author, sharing, call posts. */
@RunWith(RobolectricTestRunner.class)
public class PostActionsTest {
    private static StubServer server;
    private static PostFixtures fx;

    @BeforeClass public static void startServer() throws Exception {
        server = StubServer.start(0);
        fx = new PostFixtures(server);
        System.setProperty("himabu.serverUrl", server.url());
    }

    @AfterClass public static void stopServer() {
        server.stop();
        System.clearProperty("himabu.serverUrl");
    }

    @Before public void soundsPlay() {
        new TimelineTest().soundsPlay();
    }

    /** Opens the menu of the row showing text and picks the action. */
    static void postMenu(TimelineFragment list, String text, ActionType action) {
        AppDriver.click(row(list, text), R.id.imageOther);
        Fragment menu = list.getChildFragmentManager().findFragmentByTag("menu");
        clickRow(menu.requireView(), list.getString(action.getTitleRes()));
    }

    @Test public void theLikeNotificationOpensThePostsLikers() {
        MainActivity main = AppDriver.signUp("Liked").get();
        long post = fx.post(me(), "like this");
        fx.like(post, fx.user("Admirer"));
        ((BottomNavigationView) main.findViewById(ViewIds.bottomNavigationView)).setSelectedItemId(3);
        Fragment feed = AppDriver.fragment(main, "main_tab_3");
        String liked = main.getString(R.string.activity_likepost, "Admirer");
        idleUntil(() -> TimelineTest.find(feed.requireView(), liked) != null);
        AppDriver.clickText(feed.requireView(), liked);
        PostLikeActivity likers = AppDriver.follow(main, PostLikeActivity.class);
        View screen = likers.getWindow().getDecorView();
        idleUntil(() -> texts(screen).contains("Admirer"));
        assertTrue(texts(screen), texts(screen).contains("like this"));
        assertTrue(texts(screen), texts(screen).contains("Admirer"));
    }

    @Test public void aHashtagOpensItsPostsAndAPostFromThere() {
        long author = fx.user("Cat lover");
        fx.post(author, "#cats rule");
        fx.post(author, "dogs drool");
        MainActivity main = AppDriver.signUp("Tagger").get();
        TimelineFragment same = timelineWith(main, "#cats rule");
        TextView text = row(same, "#cats rule").findViewById(R.id.textText);
        ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class)[0].onClick(text);
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(HashtagActivity.class.getName(), main.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        HashtagActivity page = Robolectric.buildActivity(HashtagActivity.class, link).setup().get();
        TimelineFragment tagged = (TimelineFragment) AppDriver.fragment(page, "hashtag_fragment");
        idleUntil(() -> TimelineTest.texts(tagged).contains("#cats rule"));
        assertFalse(TimelineTest.texts(tagged).contains("dogs drool"));
        AppDriver.clickMenuItem(page, page.getString(R.string.timeline_create_post));
        CreatePostActivity compose = AppDriver.follow(page, CreatePostActivity.class);
        EditText input = compose.findViewById(R.id.text);
        assertEquals("#cats", input.getText().toString());
        input.setText("#cats me too");
        AppDriver.tap(compose.buttonSend);
        idleUntil(() -> fx.texts(me()).contains("#cats me too"));
        assertTrue(fx.texts(me()).contains("#cats me too"));
    }

    @Test public void pinMyPostOnMyProfile() {
        MainActivity main = AppDriver.signUp("Pinner").get();
        long post = fx.post(me(), "pin me");
        fx.post(me(), "newer post");
        ((BottomNavigationView) main.findViewById(ViewIds.bottomNavigationView)).setSelectedItemId(4);
        TimelineFragment mine = (TimelineFragment) AppDriver.fragment(main, "main_tab_4").getChildFragmentManager()
                .getFragments().stream().filter(f -> f instanceof TimelineFragment).findFirst().get();
        idleUntil(() -> TimelineTest.texts(mine).contains("pin me"));
        assertEquals("newer post", TimelineTest.texts(mine).get(0));
        postMenu(mine, "pin me", ActionType.POST_PIN);
        idleUntil(() -> Long.valueOf(post).equals(fx.pinned(me())) && TimelineTest.texts(mine).indexOf("pin me") == 0);
        assertEquals(Long.valueOf(post), fx.pinned(me()));
        assertEquals(main.getString(R.string.post_alert_pin), ShadowToast.getTextOfLatestToast());
        assertEquals(0, TimelineTest.texts(mine).indexOf("pin me"));
        assertEquals(View.VISIBLE, row(mine, "pin me").findViewById(R.id.imagePin).getVisibility());
    }

    @Test public void blockAPostsAuthorFromItsMenu() {
        long loud = fx.user("Loud");
        fx.post(loud, "noise");
        MainActivity main = AppDriver.signUp("Quiet").get();
        TimelineFragment same = timelineWith(main, "noise");
        postMenu(same, "noise", ActionType.POST_BLOCK);
        assertTrue(AppDriver.dialogTexts().contains(main.getString(R.string.common_block_alert_message, "Loud")));
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> fx.blocks(me(), loud) && !TimelineTest.texts(same).contains("noise"));
        assertTrue(fx.blocks(me(), loud));
        assertFalse(TimelineTest.texts(same).contains("noise"));
    }

    @Test public void shareAPostToAnotherApp() {
        long post = fx.post(fx.user("Poet"), "share me");
        MainActivity main = AppDriver.signUp("Sharer").get();
        TimelineFragment same = timelineWith(main, "share me");
        AppDriver.click(row(same, "share me"), R.id.imageShare);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Poet\nshare me\nhttps://app.example/post/" + post, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test public void theCallTimelineListsOpenCalls() {
        long caller = fx.user("Caller");
        fx.callPost(caller, "talk to me");
        fx.post(caller, "not a call");
        MainActivity main = AppDriver.signUp("Listener").get();
        AppDriver.clickMenuItem(main, main.getString(R.string.post_call_timeline));
        CallTimelineActivity calls = AppDriver.follow(main, CallTimelineActivity.class);
        CallTimelineTabFragment tabs = (CallTimelineTabFragment) calls.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(1, tabs.getCurrentTab());
        TimelineFragment open = (TimelineFragment) tabs.getTabFragment(1);
        idleUntil(() -> TimelineTest.texts(open).contains("talk to me"));
        assertEquals("talk to me", TimelineTest.texts(open).get(0));
        assertFalse(TimelineTest.texts(open).contains("not a call"));
    }
}
