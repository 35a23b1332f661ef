/*
 * One Robolectric test covers pinning in a group. A freshly signed-up user is made owner of a
 * group on the stub server through GroupAdmin, and two posts are added to it. The group is then
 * opened from the groups tab, its older post is pinned through the row's menu, and it is unpinned
 * again through the pin icon's dialog. After each step the test polls with idleUntil until the
 * server's pinned post, the list order and the pin icon all agree, then asserts them.
 */
package com.zalvaza.himabu.post;

import static com.zalvaza.himabu.AppDriver.idleUntil;
import static com.zalvaza.himabu.post.TimelineTest.me;
import static com.zalvaza.himabu.post.TimelineTest.row;
import static com.zalvaza.himabu.post.TimelineTest.texts;
import static org.junit.Assert.assertEquals;

import android.view.View;
import com.zalvaza.himabu.ServerTest;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.R;
import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog.ActionType;
import com.zalvaza.himabu.group.GroupTest;
import com.zalvaza.himabu.group.activity.GroupActivity;
import com.zalvaza.himabu.main.MainActivity;
import com.zalvaza.himabu.post.timeline.TimelineFragment;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.server.GroupAdmin;

/** A group's owner pins a post of the group's timeline and unpins it. */
@RunWith(RobolectricTestRunner.class)
public class GroupPinTest extends ServerTest {
    /**
     * Same per-test sound setup as TimelineTest, run on a throwaway instance.
     */
    @Before public void soundsPlay() {
        new TimelineTest().soundsPlay();
    }

    @Test public void theOwnerPinsAndUnpinsAPostInTheGroup() {
        MainActivity main = AppDriver.signUp("Beekeeper").get();
        long group = GroupAdmin.addGroupOf(server, me(), "Beekeeping", false);
        long rules = GroupAdmin.addPost(server, group, "hive rules");
        GroupAdmin.addPost(server, group, "honey harvest");
        GroupTest.groupsTab(main);
        // Page 0 of the groups tab is where this owner's group appears.
        View joined = GroupTest.page(main, 0);
        idleUntil(() -> AppDriver.texts(joined).contains("Beekeeping"));
        AppDriver.clickText(joined, "Beekeeping");
        GroupActivity screen = AppDriver.follow(main, GroupActivity.class);
        TimelineFragment timeline = (TimelineFragment) screen.getSupportFragmentManager().findFragmentByTag("group_timeline_fragment");
        // Also waits for the fragment's current group to be set, not just for rows to show, before
        // the pin menu is used.
        idleUntil(() -> texts(timeline).contains("hive rules") && timeline.getCurrentGroup() != null);
        // Newest first: the post added second is shown on top.
        assertEquals(List.of("honey harvest", "hive rules"), texts(timeline));
        PostActionsTest.postMenu(timeline, "hive rules", ActionType.POST_PIN);
        // All three must hold together: the server's pinned id, the pinned post moved to the top,
        // and its pin icon shown.
        idleUntil(() -> Long.valueOf(rules).equals(GroupAdmin.pinnedPost(server, group)) && texts(timeline).indexOf("hive rules") == 0
                && row(timeline, "hive rules").findViewById(R.id.imagePin).getVisibility() == View.VISIBLE);
        assertEquals(Long.valueOf(rules), GroupAdmin.pinnedPost(server, group));
        assertEquals(List.of("hive rules", "honey harvest"), texts(timeline));
        assertEquals(View.VISIBLE, row(timeline, "hive rules").findViewById(R.id.imagePin).getVisibility());
        // Tapping the pin icon asks for confirmation; the unpin button of that dialog removes the
        // pin.
        AppDriver.click(row(timeline, "hive rules"), R.id.imagePin);
        AppDriver.clickDialogButton(screen.getString(R.string.post_alert_button_unpin));
        // Once unpinned, the post drops back to index 1, restoring newest-first order.
        idleUntil(() -> GroupAdmin.pinnedPost(server, group) == null && texts(timeline).indexOf("hive rules") == 1);
        assertEquals(null, GroupAdmin.pinnedPost(server, group));
        assertEquals(List.of("honey harvest", "hive rules"), texts(timeline));
        assertEquals(View.GONE, row(timeline, "hive rules").findViewById(R.id.imagePin).getVisibility());
    }
}
