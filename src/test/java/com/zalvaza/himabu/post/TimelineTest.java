package com.zalvaza.himabu.post;

import static com.zalvaza.himabu.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.ViewIds;
import com.zalvaza.himabu.account.SessionManager;
import com.zalvaza.himabu.main.MainActivity;
import com.zalvaza.himabu.model.Post;
import com.zalvaza.himabu.post.fragment.TimelineTabFragment;
import com.zalvaza.himabu.post.timeline.TimelineFragment;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.server.PostFixtures;
import stubs.server.StubServer;

/** The home timeline in the main screen's first tab, against the stub server's posts. */
@RunWith(RobolectricTestRunner.class)
public class TimelineTest {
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

    static List<String> texts(TimelineFragment list) {
        List<String> out = new ArrayList<>();
        for (Post p : list.getAdapter().getPosts()) out.add(p.getText());
        return out;
    }

    @Test public void homeTimelineShowsPostsPagesAndSwitchesTabs() {
        long poster = fx.user("Poster");
        for (int i = 1; i <= 25; i++) fx.post(poster, "hello " + i);
        MainActivity main = AppDriver.signUp("Reader").get();
        TimelineTabFragment tabs = main.findTimelineFragment();
        assertEquals(1, tabs.getCurrentTab());
        TimelineFragment same = (TimelineFragment) tabs.getTabFragment(1);
        idleUntil(() -> texts(same).size() >= 20);
        assertEquals("hello 25", texts(same).get(0));
        assertEquals(20, texts(same).size());
        RecyclerView list = same.requireView().findViewById(ViewIds.recycleView);
        list.scrollToPosition(19);
        idleUntil(() -> texts(same).size() == 25);
        assertEquals("hello 1", texts(same).get(24));
        TimelineFragment following = (TimelineFragment) tabs.getTabFragment(0);
        TimelineFragment all = (TimelineFragment) tabs.getTabFragment(2);
        // The "all" timeline is for VIP users: a new user's stays empty.
        assertTrue(texts(all).isEmpty());
        assertTrue(texts(following).isEmpty());
        fx.follow(AppDriver.get(SessionManager.class).getCurrentUser().getId(), poster);
        tabs.setCurrentTab(0);
        tabs.refresh();
        idleUntil(() -> texts(following).size() >= 20);
        assertEquals("hello 25", texts(following).get(0));
    }
}
