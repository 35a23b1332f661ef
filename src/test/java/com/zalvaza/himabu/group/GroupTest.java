package com.zalvaza.himabu.group;

import static com.zalvaza.himabu.AppDriver.idleUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.ViewIds;
import com.zalvaza.himabu.adapter.FragmentCacheAdapter;
import com.zalvaza.himabu.main.MainActivity;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.server.GroupAdmin;
import stubs.server.StubServer;

/** Groups as a new user finds them: the groups tab, a group, joining and leaving, creating one, searching. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {
    private static StubServer server;

    @BeforeClass public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("himabu.serverUrl", server.url());
    }

    @AfterClass public static void stopServer() {
        server.stop();
        System.clearProperty("himabu.serverUrl");
    }

    /** The texts shown under view, joined by new lines. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown()) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The main screen of a new user, on its groups tab. */
    private static MainActivity groupsTab(String nickname) {
        MainActivity main = AppDriver.signUp(nickname).get();
        ((BottomNavigationView) main.findViewById(ViewIds.bottomNavigationView)).setSelectedItemId(1);
        idleUntil(() -> main.findViewById(ViewIds.categoryViewPager) != null
                && ((ViewPager) main.findViewById(ViewIds.categoryViewPager)).getAdapter() != null);
        return main;
    }

    /** The page of the groups tab at index, shown. */
    private static View page(MainActivity main, int index) {
        ViewPager pager = main.findViewById(ViewIds.categoryViewPager);
        pager.setCurrentItem(index);
        FragmentCacheAdapter adapter = (FragmentCacheAdapter) pager.getAdapter();
        idleUntil(() -> adapter.getFragment(index) != null && adapter.getFragment(index).getView() != null);
        return adapter.getFragment(index).requireView();
    }

    @Test public void browsesGroupsByCategory() {
        GroupAdmin.addGroup(server, "Aki", "School club", 2L, false);
        GroupAdmin.addGroup(server, "Bo", "Guitar friends", 6L, false);
        MainActivity main = groupsTab("Browser");
        View school = page(main, 4 + 1);
        idleUntil(() -> texts(school).contains("School club"));
        assertTrue(texts(school).contains("School club"));
        assertFalse(texts(school).contains("Guitar friends"));
        View all = page(main, 1);
        idleUntil(() -> texts(all).contains("Guitar friends"));
        assertTrue(texts(all).contains("Guitar friends") && texts(all).contains("School club"));
    }
}
