/*
 * Checks the bottom bar's unread mark for chats: a message from another stub user marks the tab
 * with id 2 once the main screen resumes, and opening that room clears first the server's unread
 * count and then the mark. A ChatDesk over the shared server creates the writer and the message,
 * and marked reads the badge state.
 */
package com.zalvaza.himabu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.ServerTest;
import com.zalvaza.himabu.ViewIds;
import com.zalvaza.himabu.chat.ChatTest;
import com.zalvaza.himabu.chat.activity.ChatActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import stubs.server.ChatDesk;

/** The unread marks of the main screen's tabs, from the server's unread state. */
@RunWith(RobolectricTestRunner.class)
public class UnreadTabsTest extends ServerTest {

    /**
     * A tab counts as marked only when it has a badge and that badge is visible, so a badge that
     * is still attached but hidden counts as unmarked.
     */
    private static boolean marked(BottomNavigationView tabs, int tab) {
        BadgeDrawable badge = tabs.getBadge(tab);
        return badge != null && badge.isVisible();
    }

    @Test public void anUnreadMessageMarksTheChatTabUntilTheChatIsOpened() {
        ChatDesk desk = new ChatDesk(server);
        long friend = desk.newUser("Early writer", false);
        ActivityController<MainActivity> screen = AppDriver.signUp("Late reader");
        MainActivity main = screen.get();
        BottomNavigationView tabs = main.findViewById(ViewIds.bottomNavigationView);
        // The message is sent after sign-up, so it is unread for the new user; say returns the
        // room id used later to query the unread count.
        long room = desk.say(friend, AppDriver.me(), "are you there?");
        screen.pause().resume(); // the user comes back to the app
        AppDriver.idleUntil(() -> marked(tabs, 2));
        assertTrue(marked(tabs, 2));
        // Tab 1 must stay unmarked, because only the chat tab reflects this message.
        assertFalse(marked(tabs, 1));

        tabs.setSelectedItemId(2);
        // The chat tab's fragment is found by the tag main_tab_2; its room list fills
        // asynchronously, so the test waits for a first child.
        RecyclerView rooms = AppDriver.fragment(main, "main_tab_2").requireView().findViewById(ViewIds.recycleView);
        AppDriver.idleUntil(() -> rooms.getChildCount() > 0);
        // Pausing the main screen before tapping the room mirrors the chat screen covering it; the
        // resume further down brings it back.
        screen.pause();
        rooms.getChildAt(0).performClick();
        AppDriver.follow(main, ChatActivity.class);
        ChatTest.framesUntil(() -> desk.unread(AppDriver.me(), room) == 0); // the room's first poll reads the message
        assertEquals(0, desk.unread(AppDriver.me(), room));
        screen.resume(); // back from the chat
        AppDriver.idleUntil(() -> !marked(tabs, 2));
        assertFalse(marked(tabs, 2));
    }
}
