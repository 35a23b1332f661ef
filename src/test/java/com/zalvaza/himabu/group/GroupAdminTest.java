/*
 * Robolectric tests that drive the app's group screens against the test server, as a group's owner
 * or as a plain member. Most tests sign up a user, build the group and its people on the server
 * through GroupAdmin, open the group screen and pick an item from its menu sheet. They then follow
 * the started activity and act on its rows, dialogs and menu items. Each result is checked on the
 * server's state rather than on the screen alone. The private helpers share the order these steps
 * need: wait for content to load, then open the menu, then follow the screen it starts.
 */
package com.zalvaza.himabu.group;

import static com.zalvaza.himabu.AppDriver.idleUntil;
import static com.zalvaza.himabu.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.zalvaza.himabu.ServerTest;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.AppPreferences;
import com.zalvaza.himabu.R;
import com.zalvaza.himabu.ViewIds;
import com.zalvaza.himabu.account.SessionManager;
import com.zalvaza.himabu.activity.SearchTextActivity;
import com.zalvaza.himabu.group.activity.CreateGroupActivity;
import com.zalvaza.himabu.group.activity.GroupActivity;
import com.zalvaza.himabu.group.activity.GroupInfoActivity;
import com.zalvaza.himabu.group.activity.GroupInviteActivity;
import com.zalvaza.himabu.group.activity.GroupMemberActivity;
import com.zalvaza.himabu.group.activity.GroupModeratorsSelectActivity;
import com.zalvaza.himabu.group.activity.GroupNotificationSettingActivity;
import com.zalvaza.himabu.group.activity.GroupTransferOwnerActivity;
import com.zalvaza.himabu.group.bannedmember.GroupBannedMemberActivity;
import com.zalvaza.himabu.main.MainActivity;
import com.zalvaza.himabu.report.ReportActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.GroupAdmin;
import stubs.server.ProfileFixtures;

/** A group's people as its owner and members manage them: members, join requests, moderators, owner, bans, settings. */
@RunWith(RobolectricTestRunner.class)
public class GroupAdminTest extends ServerTest {
    /**
     * Id of the user signed in by the last signUp, read from the app's SessionManager.
     */
    private static long me() {
        return AppDriver.get(SessionManager.class).getCurrentUser().getId();
    }

    /** A new user owns a group of this topic (the server's back office makes it) and opens it from the joined tab. */
    private static GroupActivity ownGroup(String nickname, String topic, boolean isPrivate, String... members) {
        MainActivity main = AppDriver.signUp(nickname).get();
        // Must run after signUp, because the group is created for whoever me() returns at that
        // moment.
        long id = GroupAdmin.addGroupOf(server, me(), topic, isPrivate);
        // Members are added before the group is opened, so every screen loads them on its first
        // fetch.
        for (String member : members) GroupAdmin.addMember(server, id, member);
        return openJoined(main, topic);
    }

    /** Opens the group of this topic from the joined page of the groups tab. */
    private static GroupActivity openJoined(MainActivity main, String topic) {
        // Page 0 of the groups tab is the joined page; the click waits until the topic text has
        // loaded there.
        GroupTest.groupsTab(main);
        View joined = GroupTest.page(main, 0);
        idleUntil(() -> texts(joined).contains(topic));
        AppDriver.clickText(joined, topic);
        return AppDriver.follow(main, GroupActivity.class);
    }

    /** Picks the item with this label from the group screen's menu. */
    private static void menu(GroupActivity group, int label) {
        // Waits for both the menu item and a non-empty title, so the group's details have loaded
        // before the menu is opened.
        idleUntil(() -> group.findViewById(R.id.action_more) != null && ((TextView) group.findViewById(ViewIds.textGroupTitle)).length() > 0);
        AppDriver.clickMenuItem(group, R.id.action_more);
        // The menu appears as a dialog, so its items are searched in the most recent dialog's
        // window.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppDriver.clickText(sheet, group.getString(label));
    }

    /** The group's info screen, opened from its menu, with the row of this label in view. */
    private static GroupInfoActivity info(GroupActivity group, int rowLabel) {
        menu(group, R.string.group_menu_info);
        GroupInfoActivity info = AppDriver.follow(group, GroupInfoActivity.class);
        View screen = info.getWindow().getDecorView();
        String label = info.getString(rowLabel);
        // Waits until the info list exists and has rows before searching it for the label.
        idleUntil(() -> GroupTest.findList(screen) != null && GroupTest.findList(screen).getAdapter().getItemCount() > 0);
        RecyclerView list = GroupTest.findList(screen);
        // Scrolls one position at a time until the label is on screen or every position has been
        // tried; if it never shows, the info screen is returned anyway and the caller's click
        // fails.
        for (int i = 0; i < list.getAdapter().getItemCount() && !texts(screen).contains(label); i++) {
            list.scrollToPosition(i);
            // The condition is already true, so this call only lets the pending scroll and layout
            // work run before the label is checked again.
            idleUntil(() -> true);
        }
        return info;
    }

    /** Types the query into the search box of the screen's action bar. */
    private static void search(SearchTextActivity screen, String query) {
        // Opens the action bar's search item, then submits the query (true) in its SearchView.
        AppDriver.clickMenuItem(screen, R.id.search);
        GroupTest.findView(screen.getWindow().getDecorView(), SearchView.class).setQuery(query, true);
    }

    /** The list row (a child of the list's view group) that shows this text. */
    private static View row(View root, String text) {
        // Uses the RecyclerView when one is found, otherwise the view group with id listLayout.
        ViewGroup list = GroupTest.findList(root) != null ? GroupTest.findList(root) : root.findViewById(R.id.listLayout);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Returns the first child whose texts include the given text; only rows that are laid
            // out are children, so rows off screen are not found.
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        // The failure message lists every text on screen to show what was there instead.
        throw new AssertionError("no row shows " + text + " in " + texts(root));
    }

    @Test public void searchesTheMembersOfAGroup() {
        // The group belongs to another user, so the signed-in Spectator sees it as a plain member.
        long id = GroupAdmin.addGroup(server, "Ivo", "Chess club", 4L, false);
        GroupAdmin.addMember(server, id, "Cora");
        GroupAdmin.addMember(server, id, "Dan");
        GroupActivity group = GroupTest.openGroup("Spectator", "Chess club");
        menu(group, R.string.group_menu_members);
        GroupMemberActivity members = AppDriver.follow(group, GroupMemberActivity.class);
        View screen = members.getWindow().getDecorView();
        idleUntil(() -> texts(screen).contains("Cora") && texts(screen).contains("Dan"));
        // The lowercase query "cor" is expected to keep "Cora" and drop "Dan".
        search(members, "cor");
        idleUntil(() -> !texts(screen).contains("Dan") && texts(screen).contains("Cora"));
        assertTrue(texts(screen), texts(screen).contains("Cora"));
        assertFalse(texts(screen).contains("Dan"));
    }

    @Test public void typingASearchOnTheMembersScreenOfAGroupThatFailedToLoadDoesNothing() {
        MainActivity main = AppDriver.signUp("Seeker").get();
        // No group with this id exists on the server, so loading the members screen fails.
        GroupMemberActivity members = Robolectric.buildActivity(GroupMemberActivity.class,
                GroupMemberActivity.Companion.createIntent(main, 999999L, false, false, false)).setup().get();
        // Waits for the error dialog shown by the failed load.
        idleUntil(() -> AppDriver.dialogTexts().contains(members.getString(R.string.error))); // the server knows no such group
        search(members, "cor");
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains(members.getString(R.string.error)));
        // No fragment tagged "result" exists, so the typed query produced no results view.
        assertNull(members.getSupportFragmentManager().findFragmentByTag("result"));
    }

    @Test public void approvesDeclinesAndBansJoinRequests() {
        // A private group, so people join it by request and the requests menu item is offered.
        GroupActivity group = ownGroup("Keeper", "Quiet room", true);
        long id = GroupAdmin.findGroup(server, "Quiet room");
        GroupAdmin.addRequest(server, id, "Ann");
        GroupAdmin.addRequest(server, id, "Ben");
        menu(group, R.string.group_menu_request);
        GroupMemberActivity requests = AppDriver.follow(group, GroupMemberActivity.class);
        View screen = requests.getWindow().getDecorView();
        idleUntil(() -> texts(screen).contains("Ann") && texts(screen).contains("Ben"));
        // Approves Ann's request and declines Ben's, each from its own row.
        AppDriver.click(row(screen, "Ann"), ViewIds.imageAccept);
        AppDriver.click(row(screen, "Ben"), ViewIds.imageReject);
        // Also waits for Ben's row to show its action button, which only then offers the ban used
        // below.
        idleUntil(() -> GroupAdmin.pendingNames(server, id).isEmpty() && GroupAdmin.memberNames(server, id).contains("Ann")
                && row(screen, "Ben").findViewById(ViewIds.actionButton).isShown());
        assertTrue(GroupAdmin.memberNames(server, id).contains("Ann"));
        assertFalse(GroupAdmin.memberNames(server, id).contains("Ben"));
        AppDriver.click(row(screen, "Ben"), ViewIds.actionButton);
        // The server's banned list must hold exactly Ben after the action button is clicked.
        idleUntil(() -> GroupAdmin.bannedNames(server, id).contains("Ben"));
        assertEquals(List.of("Ben"), GroupAdmin.bannedNames(server, id));
    }

    @Test public void invitesAFollowedUser() {
        GroupActivity group = ownGroup("Host", "Book swap", false);
        long id = GroupAdmin.findGroup(server, "Book swap");
        ProfileFixtures people = new ProfileFixtures(server);
        // The signed-in owner follows Hugo, so Hugo is listed on the invite screen.
        people.follow(me(), people.user("Hugo", "", false), false);
        menu(group, R.string.group_menu_invite);
        GroupInviteActivity invite = AppDriver.follow(group, GroupInviteActivity.class);
        View screen = invite.getWindow().getDecorView();
        idleUntil(() -> texts(screen).contains("Hugo"));
        AppDriver.clickText(screen, "Hugo");
        // The menu item is matched by its full title, which carries the count of selected users
        // "(1)".
        AppDriver.clickMenuItem(invite, invite.getString(R.string.common_invite) + "(1)");
        idleUntil(() -> GroupAdmin.invitedNames(server, id).contains("Hugo"));
        assertEquals(List.of("Hugo"), GroupAdmin.invitedNames(server, id));
    }

    @Test public void appointsAModeratorFromTheGroupInfo() {
        GroupActivity group = ownGroup("Chief", "Kite makers", false, "Eve", "Finn");
        long id = GroupAdmin.findGroup(server, "Kite makers");
        GroupInfoActivity info = info(group, R.string.group_info_add_sub_manager);
        AppDriver.clickText(info.getWindow().getDecorView(), info.getString(R.string.group_info_add_sub_manager));
        // Waits until the info screen has started its next activity before following it.
        idleUntil(() -> org.robolectric.Shadows.shadowOf(info).peekNextStartedActivity() != null);
        GroupModeratorsSelectActivity select = AppDriver.follow(info, GroupModeratorsSelectActivity.class);
        View screen = select.getWindow().getDecorView();
        idleUntil(() -> texts(screen).contains("Eve"));
        AppDriver.clickText(screen, "Eve");
        // As with the invite screen, the done item's title includes the selection count, so the
        // full text is needed to find it.
        AppDriver.clickMenuItem(select, select.getString(R.string.common_done) + "(1/20)");
        idleUntil(() -> !GroupAdmin.moderatorNames(server, id).isEmpty());
        assertEquals(List.of("Eve"), GroupAdmin.moderatorNames(server, id));
    }

    @Test public void transfersTheOwnershipToAMember() {
        GroupActivity group = ownGroup("Captain", "Sailing crew", false, "Fay");
        long id = GroupAdmin.findGroup(server, "Sailing crew");
        GroupInfoActivity info = info(group, R.string.group_info_transfer_owner);
        AppDriver.clickText(info.getWindow().getDecorView(), info.getString(R.string.group_info_transfer_owner));
        GroupTransferOwnerActivity transfer = AppDriver.follow(info, GroupTransferOwnerActivity.class);
        View screen = transfer.getWindow().getDecorView();
        idleUntil(() -> texts(screen).contains("Fay"));
        AppDriver.clickText(screen, "Fay");
        AppDriver.clickMenuItem(transfer, transfer.getString(R.string.common_done));
        // Confirms the transfer in the dialog that follows; without this the server keeps the old
        // owner.
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> GroupAdmin.ownerName(server, id).equals("Fay"));
        assertEquals("Fay", GroupAdmin.ownerName(server, id));
    }

    @Test public void unbansABannedUser() {
        GroupActivity group = ownGroup("Warden", "Pond keepers", false);
        long id = GroupAdmin.findGroup(server, "Pond keepers");
        // Gus is banned on the server before the info screen loads, so the banned list shows him.
        GroupAdmin.addBanned(server, id, "Gus");
        GroupInfoActivity info = info(group, R.string.group_banned_member);
        AppDriver.clickText(info.getWindow().getDecorView(), info.getString(R.string.group_banned_member));
        GroupBannedMemberActivity banned = AppDriver.follow(info, GroupBannedMemberActivity.class);
        View screen = banned.getWindow().getDecorView();
        idleUntil(() -> texts(screen).contains("Gus"));
        AppDriver.click(row(screen, "Gus"), ViewIds.actionButton);
        // The unban runs only after its confirmation dialog is accepted.
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> GroupAdmin.bannedNames(server, id).isEmpty());
        assertTrue(GroupAdmin.bannedNames(server, id).isEmpty());
    }

    @Test public void turnsOffTheGroupsPostNotifications() {
        GroupActivity group = ownGroup("Quiet", "Night shift", false);
        long id = GroupAdmin.findGroup(server, "Night shift");
        // The user id is read once and then used inside the waiting condition and the assertion.
        long me = me();
        menu(group, R.string.group_menu_notification);
        GroupNotificationSettingActivity settings = AppDriver.follow(group, GroupNotificationSettingActivity.class);
        View screen = settings.getWindow().getDecorView();
        String title = settings.getString(R.string.notification_when_group_new_post_detail);
        idleUntil(() -> texts(screen).contains(title));
        SwitchCompat toggle = GroupTest.findView(row(screen, title), SwitchCompat.class);
        // The group post notification switch is expected to start turned on.
        assertTrue(toggle.isChecked());
        toggle.performClick();
        // Waits until the server has stored the setting, then checks it was saved as off.
        idleUntil(() -> GroupAdmin.notifications(server, id, me).containsKey("notification_group_post"));
        assertEquals(Boolean.FALSE, GroupAdmin.notifications(server, id, me).get("notification_group_post"));
    }

    @Test public void sharesAGroupToAnotherApp() {
        long id = GroupAdmin.addGroup(server, "Jun", "Tea lovers", 4L, false);
        GroupActivity group = GroupTest.openGroup("Sharer", "Tea lovers");
        menu(group, R.string.group_menu_share);
        // Share starts a chooser; the wrapped send intent's text must end with this group's path
        // and id.
        Intent chooser = Shadows.shadowOf(group).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.endsWith("/group/" + id));
    }

    @Test public void reportsAGroup() {
        long id = GroupAdmin.addGroup(server, "Kai", "Loud corner", 4L, false);
        GroupActivity group = GroupTest.openGroup("Reporter", "Loud corner");
        menu(group, R.string.group_menu_report);
        ReportActivity report = AppDriver.follow(group, ReportActivity.class);
        ((EditText) report.findViewById(R.id.detail)).setText("spam posts");
        ((EditText) report.findViewById(R.id.email)).setText("me@example.com");
        // Sends the report with the detail and email typed in above.
        AppDriver.clickMenuItem(report, R.id.action_send);
        idleUntil(() -> GroupAdmin.reportReasons(server, id).contains("spam posts"));
        assertEquals(List.of("spam posts"), GroupAdmin.reportReasons(server, id));
        // the sent report closes with RESULT_OK: the group is blocked here and its screen closes
        idleUntil(report::isFinishing);
        // Robolectric does not hand a finished activity's result back by itself, so the report's
        // result code and data are passed to the group screen here.
        Shadows.shadowOf(group).receiveResult(report.getIntent(), Shadows.shadowOf(report).getResultCode(), Shadows.shadowOf(report).getResultIntent());
        // The group's id is then held in the local group block list.
        assertTrue(AppDriver.get(AppPreferences.class).getLocalGroupBlockList().contains(id));
        assertTrue(group.isFinishing());
    }

    @Test public void editsTheGroupAndRemovesItsCover() {
        MainActivity main = AppDriver.signUp("Editor").get();
        long id = GroupAdmin.addGroupOf(server, me(), "Paper planes", false);
        // Gives the group a cover up front, so that its removal can be checked.
        GroupAdmin.addCover(server, id, 3L);
        GroupActivity group = openJoined(main, "Paper planes");
        menu(group, R.string.group_menu_setting);
        CreateGroupActivity edit = AppDriver.follow(group, CreateGroupActivity.class);
        ((EditText) edit.findViewById(ViewIds.topicEditText)).setText("Paper jets");
        // With a cover present, this test taps the camera icon to remove it before saving.
        AppDriver.click(edit.getWindow().getDecorView(), ViewIds.coverIconCamera);
        AppDriver.click(edit.getWindow().getDecorView(), ViewIds.saveButton);
        // Waits for both the server change and the edit screen closing, since saving does both.
        idleUntil(() -> GroupAdmin.cover(server, id) == null && edit.isFinishing());
        // The same id is found under the new topic, so the edit renamed the existing group.
        assertEquals(id, GroupAdmin.findGroup(server, "Paper jets"));
        assertNull(GroupAdmin.cover(server, id));
        assertTrue(edit.isFinishing());
    }
}
