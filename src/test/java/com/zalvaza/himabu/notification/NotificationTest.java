package com.zalvaza.himabu.notification;

import static com.zalvaza.himabu.AppDriver.idleUntil;
import static com.zalvaza.himabu.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.R;
import com.zalvaza.himabu.ViewIds;
import com.zalvaza.himabu.account.SessionManager;
import com.zalvaza.himabu.main.MainActivity;
import com.zalvaza.himabu.notification.activity.ActivityFragment;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.server.StubServer;

/** The notifications tab of the main screen: the activity feed and the footprints, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private static StubServer server;

    @BeforeClass public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("himabu.serverUrl", server.url());
    }

    @AfterClass public static void stopServer() {
        server.stop();
        System.clearProperty("himabu.serverUrl");
    }

    private static long me() {
        return AppDriver.get(SessionManager.class).getCurrentUser().getId();
    }

    /** The user taps the notifications tab of the bottom bar. */
    private static NotificationTabFragment openNotifications(MainActivity main) {
        ((BottomNavigationView) main.findViewById(ViewIds.bottomNavigationView)).setSelectedItemId(3);
        return (NotificationTabFragment) AppDriver.fragment(main, "main_tab_3");
    }

    /** The list of the tab's page at index, once it shows a row holding text. */
    private static RecyclerView list(NotificationTabFragment tabs, int index, String text) {
        RecyclerView[] list = new RecyclerView[1];
        idleUntil(() -> {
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
        assertTrue(texts(list), texts(list).contains(main.getString(R.string.activity_follow, "Fan")));
        list.getChildAt(0).performClick();
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("com.zalvaza.himabu.follow.activity.FollowActivity", next.getComponent().getClassName());
    }
}
