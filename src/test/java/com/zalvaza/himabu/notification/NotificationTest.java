/*
 * Drives the main screen's notifications tab, opened as bottom bar item 3, through its inner tabs:
 * index 0 is the activity feed, and the footprint pages are at 2 and 3. Each test first sets up
 * server state, such as a follow, a day's news of liked posts, visits both ways, or disabled
 * system notifications. It then opens the tab, waits through list for a row and taps into the next
 * screen or dialog. list keeps polling because the page fragment, its view and its RecyclerView
 * can each still be missing right after a tab is selected; row, find and clickText search the view
 * tree by shown text.
 */
package com.zalvaza.himabu.notification;

import static com.zalvaza.himabu.AppDriver.idleUntil;
import static com.zalvaza.himabu.AppDriver.texts;
import static com.zalvaza.himabu.AppDriver.dialogTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.zalvaza.himabu.ServerTest;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.R;
import com.zalvaza.himabu.ViewIds;
import com.zalvaza.himabu.account.SessionManager;
import com.zalvaza.himabu.data.DefaultRealmStore;
import com.zalvaza.himabu.main.MainActivity;
import com.zalvaza.himabu.model.Post;
import com.zalvaza.himabu.model.realm.User;
import com.zalvaza.himabu.post.activity.ConversationActivity;
import com.zalvaza.himabu.post.timeline.TimelineFragment;
import stubs.server.PostFixtures;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The notifications tab of the main screen: the activity feed and the footprints, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest extends ServerTest {
    private static long me() {
        return AppDriver.get(SessionManager.class).getCurrentUser().getId();
    }

    /** The user taps the notifications tab of the bottom bar. */
    private static NotificationTabFragment openNotifications(MainActivity main) {
        ((BottomNavigationView) main.findViewById(ViewIds.bottomNavigationView)).setSelectedItemId(3);
        // The fragment is found by its tag main_tab_3, which matches the selected item id 3.
        return (NotificationTabFragment) AppDriver.fragment(main, "main_tab_3");
    }

    /** The list of the tab's page at index (the user taps its tab), once it shows a row holding text. */
    private static RecyclerView list(NotificationTabFragment tabs, int index, String text) {
        ((TabLayout) tabs.requireView().findViewById(ViewIds.tabLayout)).getTabAt(index).select();
        // A one-element array lets the lambda pass back the list it found, since a lambda cannot
        // assign a local variable of the enclosing method.
        RecyclerView[] list = new RecyclerView[1];
        idleUntil(() -> {
            // Either the page fragment or its view can still be null just after the tab is
            // selected, so both are checked before the list is looked up.
            View page = tabs.getTabFragment(index) == null ? null : tabs.getTabFragment(index).getView();
            list[0] = page == null ? null : page.findViewById(ViewIds.recycleView);
            return list[0] != null && texts(list[0]).contains(text);
        });
        return list[0];
    }

    @Test public void aFollowShowsInTheFeedAndOpensTheFollowers() {
        MainActivity main = AppDriver.signUp("Feed").get();
        server.followedBy(me(), "Fan");
        NotificationTabFragment tabs = openNotifications(main);
        RecyclerView list = list(tabs, 0, "Fan");
        // The feed row's text is the activity_follow string formatted with the follower's name;
        // the list's texts are the assert message, so a mismatch shows what was actually on
        // screen.
        assertTrue(texts(list), texts(list).contains(main.getString(R.string.activity_follow, "Fan")));
        list.getChildAt(0).performClick();
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        // The follower screen is checked only by the class name in the intent, without building
        // the activity.
        assertEquals("com.zalvaza.himabu.follow.activity.FollowActivity", next.getComponent().getClassName());
    }

    @Test public void todaysNewsOpensItsPopularPostsMostLikedFirst() {
        MainActivity main = AppDriver.signUp("Newsreader").get();
        PostFixtures fx = new PostFixtures(server);
        long author = fx.user("Author");
        // Three posts that end up with 1, 0 and 3 likes: the loop below gives the third three
        // distinct likers and the next line gives the first one liker.
        long few = fx.post(author, "liked once"), none = fx.post(author, "not liked"), many = fx.post(author, "liked thrice");
        for (int i = 0; i < 3; i++) fx.like(many, fx.user("Fan" + i));
        fx.like(few, fx.user("Fan"));
        // The news lists the posts as none, few, many, the reverse of the expected order by likes,
        // so the final assert proves the popular screen does not keep the given order.
        fx.todayNews(me(), none, few, many);
        RecyclerView list = list(openNotifications(main), 0, "");
        idleUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        ConversationActivity popular = AppDriver.follow(main, ConversationActivity.class);
        TimelineFragment posts = (TimelineFragment) AppDriver.fragment(popular, "fragment");
        // Waits until exactly three posts are loaded, so the order is compared over the whole
        // list.
        idleUntil(() -> posts.getAdapter().getPosts().size() == 3);
        assertEquals(java.util.List.of("liked thrice", "liked once", "not liked"),
                posts.getAdapter().getPosts().stream().map(Post::getText).collect(java.util.stream.Collectors.toList()));
    }

    /** Taps the view showing text (or the clickable view around it) under root. */
    static void clickText(View root, String text) {
        View view = find(root, text);
        while (view != null && !view.hasOnClickListeners()) view = (View) view.getParent();
        // A missing text, no clickable ancestor, or performClick returning false all fail with the
        // same message.
        if (view == null || !view.performClick()) throw new AssertionError("nothing to tap showing " + text);
        // Runs the main looper's pending tasks, so whatever the click posted has happened by the
        // time clickText returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // Depth-first search in child order: only a shown TextView whose whole text equals text
        // matches, and the first match wins.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row of the list showing text. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows the RecyclerView currently has as children are searched, so a row scrolled
            // out of view is not found.
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text + " in " + texts(list));
    }

    @Test public void visitorsShowInFootprintsAndAVipDeletesHerOwn() {
        MainActivity main = AppDriver.signUp("Visited").get();
        // visitedBy returns the visitor's id; visit then records a visit from me to that visitor,
        // which is the one footprint of mine the count below expects.
        long visitor = server.visitedBy(me(), "Visitor");
        server.visit(me(), visitor);
        NotificationTabFragment tabs = openNotifications(main);
        assertTrue(texts(list(tabs, 2, "Visitor")).contains("Visitor"));
        RecyclerView mine = list(tabs, 3, "Visitor");
        // not a VIP: the app offers VIP instead of deleting
        AppDriver.click(row(mine, "Visitor"), ViewIds.actionButton);
        assertTrue(dialogTexts().contains(main.getString(R.string.vip_alert_feature_description_remove_footprints)));
        assertEquals(1, server.footprintsLeftBy(me()));
        DefaultRealmStore store = AppDriver.get(DefaultRealmStore.class);
        // Sets VIP on the first stored User row, taken as the signed-up user, and writes it back,
        // so the next tap takes the delete path.
        User user = store.findFirst(User.class);
        user.setVip(true);
        store.insert(user);
        AppDriver.click(row(mine, "Visitor"), ViewIds.actionButton);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts().contains(main.getString(R.string.footprint_alert_remove)));
        // Confirming the dialog deletes the footprint; the wait needs both the server count at 0
        // and the row gone from the list.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> server.footprintsLeftBy(me()) == 0 && !texts(mine).contains("Visitor"));
        assertEquals(0, server.footprintsLeftBy(me()));
        assertFalse(texts(mine).contains("Visitor"));
    }

    @Test public void theFeedAsksToTurnOnNotificationsAndOpensTheirSettings() {
        MainActivity main = AppDriver.signUp("Muted").get();
        // Robolectric's notification manager now reports notifications as disabled, and the feed
        // is expected to show its notification settings row.
        shadowOf(main.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        NotificationTabFragment tabs = openNotifications(main);
        RecyclerView list = list(tabs, 0, main.getString(R.string.notification_setting_title));
        clickText(list, main.getString(R.string.notification_allow));
        // The allow button must open the system's per-app notification settings, with this app's
        // package under EXTRA_APP_PACKAGE.
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(main.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
