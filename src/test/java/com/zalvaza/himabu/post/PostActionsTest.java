/*
 * Robolectric tests cover what a post offers besides composing. Each test signs up a user, seeds
 * the stub server through PostFixtures or GroupAdmin, walks the app's real screens (tabs, row
 * menus, notification feed, settings) and polls with idleUntil until server and screen agree
 * before asserting. Three helpers support them: postMenu opens a row's overflow menu and picks an
 * action, thread waits for a conversation screen's list, and selectRow ticks a row on the deletion
 * screen. postMenu is shared with GroupPinTest. The fixtures object is built once per class and
 * shared by every test.
 */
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvaza.himabu.ServerTest;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.R;
import com.zalvaza.himabu.ViewIds;
import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog.ActionType;
import com.zalvaza.himabu.group.GroupTest;
import com.zalvaza.himabu.group.activity.GroupActivity;
import com.zalvaza.himabu.main.MainActivity;
import com.zalvaza.himabu.post.activity.CallTimelineActivity;
import com.zalvaza.himabu.post.activity.ConversationActivity;
import com.zalvaza.himabu.post.activity.FirstPostPromoteActivity;
import com.zalvaza.himabu.post.activity.HashtagActivity;
import com.zalvaza.himabu.post.activity.PostLikeActivity;
import com.zalvaza.himabu.post.create.CreatePostActivity;
import com.zalvaza.himabu.post.deletion.PostDeletionActivity;
import com.zalvaza.himabu.post.fragment.CallTimelineTabFragment;
import com.zalvaza.himabu.post.fragment.PostRelateFragment;
import com.zalvaza.himabu.post.fragment.RepostListFragment;
import com.zalvaza.himabu.post.timeline.TimelineFragment;
import com.zalvaza.himabu.postmanagement.PostComposer;
import com.zalvaza.himabu.setting.activity.AccountSettingActivity;
import com.zalvaza.himabu.setting.activity.DataDeletionSettingActivity;
import com.zalvaza.himabu.setting.activity.SettingActivity;
import java.util.List;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubs.server.GroupAdmin;
import stubs.server.PostFixtures;

/**
 * What a post offers besides writing: its likers, its hashtags, pinning, muting its author, sharing, call posts, its
 * reposts and thread, the first-post promotion, sharing a group, deleting posts.
 */
@RunWith(RobolectricTestRunner.class)
public class PostActionsTest extends ServerTest {
    /**
     * Built once in prepareServer over the inherited server and shared by all tests; each test
     * reads only its own new user's data.
     */
    private static PostFixtures fx;

    @BeforeClass public static void prepareServer() throws Exception {
        fx = new PostFixtures(server);
    }

    /**
     * Reuses TimelineTest's per-test sound setup through a throwaway instance.
     */
    @Before public void soundsPlay() {
        new TimelineTest().soundsPlay();
    }

    /** Opens the menu of the row showing text and picks the action. */
    static void postMenu(TimelineFragment list, String text, ActionType action) {
        // The menu opens as a child fragment of the list tagged "menu"; its row is found by the
        // action's title text, so this breaks if that title string changes.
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
        // find returns null until the formatted like notification, which names the liker, appears
        // in the feed.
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
        // The link only starts an intent; the test resolves it to check it targets
        // HashtagActivity, then builds that activity from the same intent.
        assertEquals(HashtagActivity.class.getName(), main.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        HashtagActivity page = Robolectric.buildActivity(HashtagActivity.class, link).setup().get();
        TimelineFragment tagged = (TimelineFragment) AppDriver.fragment(page, "hashtag_fragment");
        idleUntil(() -> TimelineTest.texts(tagged).contains("#cats rule"));
        // The hashtag page lists only posts with that tag.
        assertFalse(TimelineTest.texts(tagged).contains("dogs drool"));
        AppDriver.clickMenuItem(page, page.getString(R.string.timeline_create_post));
        CreatePostActivity compose = AppDriver.follow(page, CreatePostActivity.class);
        EditText input = compose.findViewById(R.id.text);
        // A composer opened from the hashtag page starts pre-filled with the tag.
        assertEquals("#cats", input.getText().toString());
        input.setText("#cats me too");
        AppDriver.tap(compose.buttonSend);
        idleUntil(() -> fx.texts(me()).contains("#cats me too"));
        assertTrue(fx.texts(me()).contains("#cats me too"));
    }

    @Test public void pinAndUnpinMyPostOnMyProfile() {
        MainActivity main = AppDriver.signUp("Pinner").get();
        long post = fx.post(me(), "pin me");
        fx.post(me(), "newer post");
        ((BottomNavigationView) main.findViewById(ViewIds.bottomNavigationView)).setSelectedItemId(4);
        // Tab 4's fragment holds several children; the first TimelineFragment among them is the
        // profile's post list.
        TimelineFragment mine = (TimelineFragment) AppDriver.fragment(main, "main_tab_4").getChildFragmentManager()
                .getFragments().stream().filter(f -> f instanceof TimelineFragment).findFirst().get();
        idleUntil(() -> TimelineTest.texts(mine).contains("pin me"));
        assertEquals("newer post", TimelineTest.texts(mine).get(0));
        postMenu(mine, "pin me", ActionType.POST_PIN);
        // Waits until the server records the pin and the post has moved to the top, ahead of the
        // newer post that led before.
        idleUntil(() -> Long.valueOf(post).equals(fx.pinned(me())) && TimelineTest.texts(mine).indexOf("pin me") == 0);
        assertEquals(Long.valueOf(post), fx.pinned(me()));
        assertEquals(main.getString(R.string.post_alert_pin), ShadowToast.getTextOfLatestToast());
        assertEquals(0, TimelineTest.texts(mine).indexOf("pin me"));
        assertEquals(View.VISIBLE, row(mine, "pin me").findViewById(R.id.imagePin).getVisibility());
        AppDriver.click(row(mine, "pin me"), R.id.imagePin);
        AppDriver.clickDialogButton(main.getString(R.string.post_alert_button_unpin));
        idleUntil(() -> fx.pinned(me()) == null && TimelineTest.texts(mine).indexOf("pin me") == 1);
        assertEquals(null, fx.pinned(me()));
        assertEquals(List.of("newer post", "pin me"), TimelineTest.texts(mine));
    }

    @Test public void blockAPostsAuthorFromItsMenu() {
        long loud = fx.user("Loud");
        fx.post(loud, "noise");
        MainActivity main = AppDriver.signUp("Quiet").get();
        TimelineFragment same = timelineWith(main, "noise");
        postMenu(same, "noise", ActionType.POST_BLOCK);
        // The confirmation names the post's author; the positive button blocks them on the server,
        // and their post then leaves the list.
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
        // Sharing wraps an ACTION_SEND plain-text intent in a chooser. The shared text is the
        // author name, the post text and a link ending in the post's id, one per line.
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
        // The call timeline opens on tab 1, which lists only call posts, so the ordinary post
        // seeded alongside must be absent.
        assertEquals(1, tabs.getCurrentTab());
        TimelineFragment open = (TimelineFragment) tabs.getTabFragment(1);
        idleUntil(() -> TimelineTest.texts(open).contains("talk to me"));
        assertEquals("talk to me", TimelineTest.texts(open).get(0));
        assertFalse(TimelineTest.texts(open).contains("not a call"));
    }

    @Test public void shareAGroupToTheTimelineFromItsMenu() {
        long group = GroupAdmin.addGroup(server, "Kai", "Chess club", 4L, false);
        GroupActivity screen = GroupTest.openGroup("Group sharer", "Chess club");
        // Waits until the group screen has loaded far enough to show its join button before using
        // its menu.
        idleUntil(() -> screen.findViewById(ViewIds.layoutButtonJoin).isShown());
        AppDriver.clickMenuItem(screen, screen.getString(R.string.group_menu_more));
        Fragment menu = screen.getSupportFragmentManager().findFragmentByTag("menu");
        clickRow(menu.requireView(), screen.getString(ActionType.GROUP_SHARE_TIMELINE.getTitleRes()));
        CreatePostActivity compose = AppDriver.follow(screen, CreatePostActivity.class);
        // The composer opens with the group's name as the shared item.
        assertEquals("Chess club", ((TextView) compose.findViewById(R.id.textRepostText)).getText().toString());
        ((EditText) compose.findViewById(R.id.text)).setText("come play");
        AppDriver.tap(compose.buttonSend);
        // The group screen started the composer for a result; this passes the composer's result
        // code and data back to it by hand before the shared post is awaited on the server.
        shadowOf(screen).receiveResult(compose.getIntent(), shadowOf(compose).getResultCode(), shadowOf(compose).getResultIntent());
        idleUntil(() -> fx.texts(me()).contains("come play"));
        long post = fx.postIds(me()).get(0);
        assertEquals("shareable_group", fx.field(post, "post_type"));
        assertEquals(group, fx.field(post, "shared_group"));
    }

    @Test public void repostAndReplyNotificationsOpenTheRepostsAndTheThread() {
        MainActivity main = AppDriver.signUp("Quoted").get();
        long post = fx.post(me(), "my thought");
        fx.repost(fx.user("Echo"), post, "so true");
        fx.reply(fx.user("Doubter"), post, "not sure");
        ((BottomNavigationView) main.findViewById(ViewIds.bottomNavigationView)).setSelectedItemId(3);
        View feed = AppDriver.fragment(main, "main_tab_3").requireView();
        String reposted = main.getString(R.string.activity_repost, "Echo");
        String replied = main.getString(R.string.activity_reply, "Doubter");
        idleUntil(() -> TimelineTest.find(feed, reposted) != null && TimelineTest.find(feed, replied) != null);
        long tapped = System.currentTimeMillis();
        AppDriver.clickText(feed, reposted);
        // A repost notification opens a conversation screen whose list is a RepostListFragment.
        TimelineFragment reposts = thread(AppDriver.follow(main, ConversationActivity.class));
        assertTrue(reposts instanceof RepostListFragment);
        idleUntil(() -> TimelineTest.texts(reposts).contains("so true"));
        assertTrue(TimelineTest.texts(reposts).contains("so true"));
        idleUntil(() -> System.currentTimeMillis() - tapped > 1100); // the feed takes one tap a second (by the wall clock)
        AppDriver.clickText(feed, replied);
        TimelineFragment related = thread(AppDriver.follow(main, ConversationActivity.class));
        // A reply notification opens the thread instead, listing the reply above the post it
        // answers.
        assertTrue(related instanceof PostRelateFragment);
        idleUntil(() -> TimelineTest.texts(related).size() == 2);
        assertEquals(List.of("not sure", "my thought"), TimelineTest.texts(related));
    }

    /** The list a conversation screen shows, once its post has loaded. */
    private static TimelineFragment thread(ConversationActivity screen) {
        // The conversation screen adds its list under the tag "fragment" only after the post
        // loads, so the cast is done only once that tag resolves.
        idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("fragment") != null);
        return (TimelineFragment) screen.getSupportFragmentManager().findFragmentByTag("fragment");
    }

    @Test public void theFirstPostHashtagOpensThePromotionThatLikesThemAll() {
        long newbie = fx.user("Newbie");
        MainActivity main = AppDriver.signUp("Welcomer").get();
        TimelineFragment firstLoad = (TimelineFragment) main.findTimelineFragment().getTabFragment(1);
        // Waits for the first timeline load to finish before reading PostComposer's content text;
        // that text is then posted as another user's post, and its first link opens the hashtag
        // page.
        idleUntil(() -> !((SwipeRefreshLayout) firstLoad.requireView().findViewById(ViewIds.refreshLayout)).isRefreshing());
        String first = AppDriver.get(PostComposer.class).getContentText();
        long post = fx.post(newbie, first);
        main.findTimelineFragment().refresh();
        TimelineFragment same = timelineWith(main, first);
        TextView text = row(same, first).findViewById(R.id.textText);
        ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class)[0].onClick(text);
        // The hashtag page is built from the intent the link started, and it then starts
        // FirstPostPromoteActivity.
        HashtagActivity tag = Robolectric.buildActivity(HashtagActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        FirstPostPromoteActivity promote = AppDriver.follow(tag, FirstPostPromoteActivity.class);
        idleUntil(() -> promote.findViewById(ViewIds.likeAllButton).isShown());
        AppDriver.click(promote.getWindow().getDecorView(), ViewIds.likeAllButton);
        // Like-all must record a like from this user on the newbie's post, after which a dialog
        // confirms it.
        idleUntil(() -> fx.liked(post, me()));
        assertTrue(fx.liked(post, me()));
        idleUntil(() -> AppDriver.dialogTexts().contains(promote.getString(R.string.first_post_promote_liked_message)));
        assertTrue(AppDriver.dialogTexts().contains(promote.getString(R.string.first_post_promote_liked_message)));
    }

    @Test public void chooseMyPostsToDeleteThenDeleteAllFromDataDeletion() {
        MainActivity main = AppDriver.signUp("Cleaner").get();
        fx.post(me(), "old one");
        fx.post(me(), "older one");
        fx.post(me(), "keep me");
        ((BottomNavigationView) main.findViewById(ViewIds.bottomNavigationView)).setSelectedItemId(4);
        // The settings menu item is clicked on the profile tab, then the path runs through
        // settings, account and data deletion to the post deletion list.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_setting));
        SettingActivity settings = AppDriver.follow(main, SettingActivity.class);
        AppDriver.clickText(settings.getWindow().getDecorView(), settings.getString(R.string.account_setting_title));
        AccountSettingActivity account = AppDriver.follow(settings, AccountSettingActivity.class);
        AppDriver.clickText(account.getWindow().getDecorView(), account.getString(R.string.setting_title_data_deletion));
        DataDeletionSettingActivity deletion = AppDriver.follow(account, DataDeletionSettingActivity.class);
        View rows = deletion.getWindow().getDecorView();
        AppDriver.clickText(rows, deletion.getString(R.string.data_deletion_delete_posts));
        PostDeletionActivity choose = AppDriver.follow(deletion, PostDeletionActivity.class);
        View list = choose.getWindow().getDecorView();
        idleUntil(() -> TimelineTest.find(list, "older one") != null);
        for (String text : List.of("old one", "older one")) selectRow(list, text);
        // The delete item's title carries the number of ticked rows; with two selected it reads as
        // the delete label followed by "(2)".
        AppDriver.clickMenuItem(choose, choose.getString(R.string.common_delete) + "(2)");
        // Waits for the server to keep one post and for the deleted rows to leave the list.
        idleUntil(() -> fx.texts(me()).size() == 1 && TimelineTest.find(list, "old one") == null);
        assertEquals(List.of("keep me"), fx.texts(me()));
        assertTrue(AppDriver.dialogTexts().contains(choose.getString(R.string.post_deletion_deleted)));
        // rows still refers to the data deletion screen, whose delete-all entry asks for
        // confirmation and then removes every remaining post.
        AppDriver.clickText(rows, deletion.getString(R.string.data_deletion_delete_all_posts));
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> fx.texts(me()).isEmpty());
        assertTrue(fx.texts(me()).isEmpty());
    }

    /** Ticks the row of the post deletion list that shows this text. */
    private static void selectRow(View list, String text) {
        // Climbs from the matching text view to the direct child of the RecyclerView, which is the
        // whole row, then clicks the row's clickableView. A text not on screen gives a null row
        // and fails with an exception.
        View row = TimelineTest.find(list, text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        assertTrue(row.findViewById(R.id.clickableView).performClick());
    }
}
