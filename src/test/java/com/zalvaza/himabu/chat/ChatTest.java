/*
 * Robolectric tests that drive the app's chat screens end to end against the stub server inherited
 * from ServerTest. Each test signs up a fresh user through AppDriver.signUp and seeds the other
 * side through the shared ChatDesk: new users, their messages, follows, groups and settings. It
 * then works the real activities by clicks, menus and dialogs and checks both the views and what
 * the desk reports the server now holds. The helpers chain in a fixed order: chatTab shows the
 * room list, openFirstRoom opens its top row, and more and send act inside the opened
 * ChatActivity. Waits use AppDriver.idleUntil, or framesUntil where the clock must advance. Real
 * sleeps cover per-second ordering and tap throttles.
 */
package com.zalvaza.himabu.chat;

import static com.zalvaza.himabu.AppDriver.me;
import static com.zalvaza.himabu.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.widget.Switch;
import com.zalvaza.himabu.ServerTest;
import com.zalvaza.himabu.AppPreferences;
import com.zalvaza.himabu.chat.activity.ChatDetailActivity;
import com.zalvaza.himabu.chat.activity.LimitImageViewerActivity;
import com.zalvaza.himabu.chat.sticker.StickerDownloadManager;
import com.zalvaza.himabu.chat.sticker.StickerListView;
import com.zalvaza.himabu.model.realm.StickerPack;
import com.zalvaza.himabu.chat.activity.ChatInviteActivity;
import com.zalvaza.himabu.chat.activity.ChatMemberActivity;
import android.view.Menu;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.R;
import com.zalvaza.himabu.ViewIds;
import com.zalvaza.himabu.account.SessionManager;
import com.zalvaza.himabu.chat.activity.ChatActivity;
import com.zalvaza.himabu.chat.actions.ChatRoomAdapter;
import com.zalvaza.himabu.main.MainActivity;
import com.zalvaza.himabu.himachat.HimaUserActivity;
import com.zalvaza.himabu.repository.ChatRoomRepository;
import androidx.viewpager.widget.ViewPager;
import com.zalvaza.himabu.profile.activity.ProfileActivity;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.ChatDesk;
import stubs.server.ProfileFixtures;
import stubs.server.SettingsDesk;
import com.zalvaza.himabu.setting.activity.AnalysisSettingActivity;

/** Chat jobs from the main screen's chat tab against the stub server; the partner acts through ChatDesk. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends ServerTest {
    private static ChatDesk desk;

    /**
     * Runs once before any test of the class, so desk is ready before the first signUp. It wraps
     * the server field that ServerTest provides.
     */
    @BeforeClass public static void prepareServer() throws Exception {
        desk = new ChatDesk(server);
    }

    /** Signs up, lets the partner write first, and opens the chat tab. */
    private static RecyclerView chatTab(MainActivity main) {
        ((BottomNavigationView) main.findViewById(ViewIds.bottomNavigationView)).setSelectedItemId(2);
        // The tag "main_tab_2" matches the item index 2 selected just above. requireView throws if
        // that fragment has no view yet.
        View tab = AppDriver.fragment(main, "main_tab_2").requireView();
        RecyclerView list = tab.findViewById(ViewIds.recycleView);
        // Waits until at least one room row is bound, so callers can use getChildAt(0). Callers
        // therefore need a room to exist for the signed-up user before calling this.
        AppDriver.idleUntil(() -> list.getChildCount() > 0);
        return list;
    }

    private static AlertDialog lastAlert() {
        // The cast assumes the latest dialog is an AppCompat AlertDialog; any other dialog type
        // raises ClassCastException here.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String string(int id) {
        // Resolves through the application context, so assertions compare against the same
        // localized text the views display.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The row of the room list, opened into ChatActivity. */
    private static ChatActivity openFirstRoom(MainActivity main, RecyclerView list) {
        // The top row is the most recent room, which in most tests is the only room the partner
        // has just written in.
        list.getChildAt(0).performClick();
        // Drains the click's main-looper work before AppDriver.follow is asked for the
        // ChatActivity that main started.
        shadowOf(Looper.getMainLooper()).idle();
        ChatActivity chat = AppDriver.follow(main, ChatActivity.class);
        RecyclerView messages = chat.findViewById(ViewIds.recycleView);
        // Returns only once a message row is bound, so later text checks do not race the first
        // load.
        AppDriver.idleUntil(() -> messages.getChildCount() > 0);
        return chat;
    }

    private static void sleep(long millis) {
        try {
            // A real wall-clock sleep, not a looper shift. The server orders rooms by the second
            // of their last message, and several buttons accept one tap a second; both need real
            // time to pass.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Rethrown as AssertionError so callers need no checked exception and the test fails
            // instead of hanging.
            throw new AssertionError(e);
        }
    }

    /** Picks an entry of the chat screen's "more" menu (a bottom sheet of ActionType rows). */
    private static void more(ChatActivity chat, int title) {
        // Drains pending work so the toolbar menu is in place before it is queried.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = chat.findViewById(ViewIds.toolbar);
        // performIdentifierAction returns true only when the item exists and was handled, so a
        // missing "more" item fails here.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_more, 0));
        View sheet = AppDriver.fragment(chat, "menu").requireView();
        RecyclerView rows = sheet.findViewById(R.id.recyclerView);
        // A second drain lets the bottom sheet's RecyclerView lay out its rows; without it
        // getChildCount can still be 0.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Matches by containment, and the first matching row wins. A title that is part of
            // another row's text would pick that earlier row.
            if (texts(row).contains(string(title))) {
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // The message lists every text the sheet showed, to show which entries were actually
        // offered.
        throw new AssertionError("no menu entry " + string(title) + " in " + texts(rows));
    }

    static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(ViewIds.messageEditText)).setText(text);
        View button = chat.findViewById(ViewIds.sendButton);
        // Both events share this down time, so together they form one gesture.
        long t = SystemClock.uptimeMillis();
        // A full down/up touch pair at point (1,1) inside the button reaches its touch handling,
        // not just its click listener.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The up event comes 10 ms after the down, a short tap rather than a long press.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        // Runs the send handling the touch posted, before callers poll the desk.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test public void chatTabListsRoomsWithUnreadMarks() {
        MainActivity main = AppDriver.signUp("Reader").get();
        // The false argument is also passed to every partner that must be reachable without a
        // mutual follow, unlike "Picky" below.
        long friend = desk.newUser("Friend", false);
        desk.say(friend, me(), "hello there");
        RecyclerView list = chatTab(main);
        String row = texts(list.getChildAt(0));
        // texts gathers the row's strings, so one contains check covers both the partner's name
        // and the last-message preview.
        assertTrue(row, row.contains("Friend") && row.contains("hello there"));
        TextView unread = list.getChildAt(0).findViewById(ViewIds.textUnread);
        assertEquals(View.VISIBLE, unread.getVisibility());
        // One message from the partner gives an unread count of exactly "1".
        assertEquals("1", unread.getText().toString());
    }

    @Test public void theNextPageOfRoomsFollowsTheLastRoomOfThePageBeforeWithoutRepeats() {
        MainActivity main = AppDriver.signUp("Popular").get();
        // "Oldest" gets the earliest second, so it falls to the second page.
        desk.say(desk.newUser("Oldest", false), me(), "long ago");
        // Sleeps to just past the next second boundary: at 400 ms into a second it sleeps 601 ms
        // and lands about 1 ms into the next one. Oldest thus has an earlier second than every
        // Pal.
        sleep(1001 - System.currentTimeMillis() % 1000); // rooms are ordered by the second of their last message
        // The 29 Pals are written right after each other, mostly within one second, so the pager
        // must break ties among equal seconds.
        for (int i = 1; i <= 29; i++) desk.say(desk.newUser("Pal" + i, false), me(), "hi " + i);
        // Another boundary puts "Newest" in a later second than every Pal.
        sleep(1001 - System.currentTimeMillis() % 1000);
        desk.say(desk.newUser("Newest", false), me(), "just now");
        RecyclerView list = chatTab(main);
        ChatRoomAdapter rooms = (ChatRoomAdapter) list.getAdapter();
        // A first page of 30 rooms holds Newest and the 29 Pals; Oldest is the 31st room.
        AppDriver.idleUntil(() -> rooms.getDataCount() == 30); // the first page
        // Scrolling to the adapter's last row is what asks for the next page.
        list.scrollToPosition(rooms.getItemCount() - 1);
        // framesUntil advances the clock so the scroll listener and the load can run.
        framesUntil(() -> rooms.getDataCount() > 30);
        java.util.Set<Long> ids = new java.util.HashSet<>();
        for (int i = 0; i < rooms.getDataCount(); i++) ids.add(rooms.getItemAt(i).getId());
        // A Set drops repeats, so equal sizes mean no room id came back twice across the page
        // break.
        assertEquals(rooms.getDataCount(), ids.size());
        // 1 + 29 + 1 = 31 rooms, all present after the second page.
        assertEquals(31, ids.size());
    }

    @Test public void profileChatButtonChecksMutualFollowThenOpensTheRoom() {
        MainActivity main = AppDriver.signUp("Asker").get();
        // Created with true; the first tap below is refused with the mutual-follow message.
        long friend = desk.newUser("Picky", true);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                ProfileActivity.Companion.newIntent(main, friend, false)).setup().get();
        AppDriver.idleUntil(() -> texts(profile.getWindow().getDecorView()).contains("Picky"));
        AppDriver.click(profile.getWindow().getDecorView(), ViewIds.buttonChat);
        // The refusal comes as a dialog, and no room is created on the server.
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains(string(R.string.error_mutual_follow_only)));
        assertEquals(null, desk.roomBetween(me(), friend));

        // After this the same tap must succeed.
        desk.followEachOther(me(), friend);
        sleep(1100); // the chat button takes one tap a second
        // A new ProfileActivity is built so the profile, and the follow state, are loaded after
        // the follow was made.
        ProfileActivity again = Robolectric.buildActivity(ProfileActivity.class,
                ProfileActivity.Companion.newIntent(main, friend, false)).setup().get();
        AppDriver.idleUntil(() -> texts(again.getWindow().getDecorView()).contains("Picky"));
        AppDriver.click(again.getWindow().getDecorView(), ViewIds.buttonChat);
        // Waits until the tap has started an activity before follow looks for it.
        AppDriver.idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        ChatActivity chat = AppDriver.follow(again, ChatActivity.class);
        assertFalse(chat.isFinishing());
        // The room exists on the server only after the permitted tap.
        assertNotNull(desk.roomBetween(me(), friend));
    }

    @Test public void theChatGateRefusesAnotherSchoolAgeAndAUserWhoWantsIdCheckedChatters() {
        MainActivity main = AppDriver.signUp("Older").get();
        long younger = desk.newUser("Younger", false);
        // The signed-up user has a different school age, so the gate refuses this pair.
        new ProfileFixtures(server).school(younger, 0, 1, "Tokyo"); // junior high school, first grade
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                ProfileActivity.Companion.newIntent(main, younger, false)).setup().get();
        AppDriver.idleUntil(() -> texts(profile.getWindow().getDecorView()).contains("Younger"));
        AppDriver.click(profile.getWindow().getDecorView(), ViewIds.buttonChat);
        // The school-age refusal dialog, with no room created.
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains(string(R.string.error_individual_chat_group_not_match)));
        assertEquals(null, desk.roomBetween(me(), younger));

        long careful = desk.newUser("Careful", false); // the same school age, but chats only with id-checked users
        // Only this setting differs from an acceptable partner, so the second refusal is due to
        // the id-check requirement.
        new SettingsDesk(server).setting(careful, "chat_required_id_check", true);
        // Without the pause the second button tap would fall inside the one-second throttle.
        sleep(1100); // the chat button takes one tap a second
        ProfileActivity other = Robolectric.buildActivity(ProfileActivity.class,
                ProfileActivity.Companion.newIntent(main, careful, false)).setup().get();
        AppDriver.idleUntil(() -> texts(other.getWindow().getDecorView()).contains("Careful"));
        AppDriver.click(other.getWindow().getDecorView(), ViewIds.buttonChat);
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains(string(R.string.error_chat_required_id_check)));
        assertEquals(null, desk.roomBetween(me(), careful));
    }

    @Test public void chatRoomShowsMessagesAndSendsText() {
        MainActivity main = AppDriver.signUp("Talker").get();
        long friend = desk.newUser("Buddy", false);
        // desk.say returns the room's id, used below to read the server side.
        long room = desk.say(friend, me(), "are you there?");
        ChatActivity chat = openFirstRoom(main, chatTab(main));
        View messages = chat.findViewById(ViewIds.recycleView);
        // framesUntil, not idleUntil, because the text appears only after the room's poll, which
        // needs the clock to move.
        framesUntil(() -> texts(messages).contains("are you there?")); // the room's first poll
        assertTrue(texts(messages).contains("are you there?"));

        send(chat, "yes I am");
        // Waits for both the screen and the server, which then hold the partner's message and this
        // one.
        framesUntil(() -> texts(messages).contains("yes I am") && desk.texts(room).size() == 2);
        // Index 1 is the second message, after the partner's at index 0.
        assertEquals("yes I am", desk.texts(room).get(1));
        assertTrue(texts(messages).contains("yes I am"));
        // Having the room open and sending leaves nothing unread for me.
        assertEquals(0, desk.unread(me(), room));
    }

    @Test public void theSameTextAFourthTimeIsRefused() {
        MainActivity main = AppDriver.signUp("Repeater").get();
        long friend = desk.newUser("Patient", false);
        long room = desk.say(friend, me(), "say it again");
        ChatActivity chat = openFirstRoom(main, chatTab(main));
        for (int i = 1; i <= 3; i++) {
            // The room already holds the partner's message, so the count after the i-th send is i
            // + 1: 2, 3, then 4.
            int n = i + 1;
            send(chat, "again");
            // Each send must reach the server before the next, so the duplicate check sees all
            // previous copies.
            AppDriver.idleUntil(() -> desk.texts(room).size() == n);
        }
        // No wait is needed: send drains the looper and the refusal dialog shows locally.
        send(chat, "again");
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains(string(R.string.common_text_same_text)));
        // Still 4: the refused fourth copy never reached the server.
        assertEquals(4, desk.texts(room).size());
    }

    @Test public void longPressDeletesARoom() {
        MainActivity main = AppDriver.signUp("Tidy").get();
        long friend = desk.newUser("Gone", false);
        long room = desk.say(friend, me(), "bye");
        RecyclerView list = chatTab(main);
        // A long press opens a confirmation dialog instead of deleting at once.
        list.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button confirms the delete.
        lastAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the server listing and the local adapter must drop the room.
        AppDriver.idleUntil(() -> !desk.listed(me(), room) && list.getAdapter().getItemCount() == 0);
        assertFalse(desk.listed(me(), room));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test public void roomDetailsTurnOffTheRoomsNotifications() {
        MainActivity main = AppDriver.signUp("Quiet").get();
        long friend = desk.newUser("Loud", false);
        long room = desk.say(friend, me(), "ping");
        ChatActivity chat = openFirstRoom(main, chatTab(main));
        // The edit entry of the one-to-one menu opens the room details.
        more(chat, R.string.chat_menu_edit);
        ChatDetailActivity detail = AppDriver.follow(chat, ChatDetailActivity.class);
        Switch notifications = detail.findViewById(ViewIds.switchNotificationSetting);
        // Waits for the loaded setting; notifications start on, so the click below turns them off.
        AppDriver.idleUntil(notifications::isChecked);
        notifications.performClick();
        // The change is sent only on save, not on the switch click.
        assertTrue(shadowOf(detail).getOptionsMenu().performIdentifierAction(R.id.action_save, 0));
        // A successful save both mutes the room and closes the details screen.
        AppDriver.idleUntil(() -> desk.muted(me(), room) && detail.isFinishing());
        assertTrue(desk.muted(me(), room));
        assertTrue(detail.isFinishing());
    }

    @Test public void blockFromTheChatMenu() {
        MainActivity main = AppDriver.signUp("Fed").get();
        long friend = desk.newUser("Pest", false);
        desk.say(friend, me(), "buy now");
        ChatActivity chat = openFirstRoom(main, chatTab(main));
        more(chat, R.string.chat_menu_block);
        // The block entry asks for confirmation first.
        lastAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A successful block also closes the chat screen.
        AppDriver.idleUntil(() -> desk.blocked(me(), friend) && chat.isFinishing());
        assertTrue(desk.blocked(me(), friend));
        assertTrue(chat.isFinishing());
    }

    @Test public void reportFromTheChatMenuSendsTheRoomsReport() {
        MainActivity main = AppDriver.signUp("Witness").get();
        long friend = desk.newUser("Spammer", false);
        long room = desk.say(friend, me(), "click this link");
        ChatActivity chat = openFirstRoom(main, chatTab(main));
        more(chat, R.string.chat_menu_report);
        com.zalvaza.himabu.report.ReportActivity report = AppDriver.follow(chat, com.zalvaza.himabu.report.ReportActivity.class);
        ((EditText) report.findViewById(ViewIds.email)).setText("witness@example.com");
        ((EditText) report.findViewById(ViewIds.detail)).setText("spam links");
        // Lets the text changes settle before the send item is used.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(report).getOptionsMenu().performIdentifierAction(R.id.action_send, 0));
        AppDriver.idleUntil(() -> !desk.roomReports(room).isEmpty() && report.isFinishing());
        // Exactly one report for this room, carrying the detail text.
        assertEquals(java.util.List.of("spam links"), desk.roomReports(room));
        assertTrue(report.isFinishing());
    }

    @Test public void inviteFromAChatMakesAGroupThatListsMembersAndCanBeLeft() {
        MainActivity main = AppDriver.signUp("Host").get();
        long first = desk.newUser("First", false), second = desk.newUser("Second", false);
        // Both users must be mutual follows of me to be offered for invitation.
        desk.followEachOther(me(), first);
        desk.followEachOther(me(), second);
        desk.say(first, me(), "let's meet");
        ChatActivity chat = openFirstRoom(main, chatTab(main));
        more(chat, R.string.chat_menu_invite);
        ChatInviteActivity invite = AppDriver.follow(chat, ChatInviteActivity.class);
        RecyclerView users = AppDriver.fragment(invite, "fragment").requireView().findViewById(ViewIds.recycleView);
        AppDriver.idleUntil(() -> texts(users).contains("Second"));
        // Members already in the chat are left out of the candidates, so the first row is Second.
        assertFalse(texts(users).contains("First")); // already in the chat
        users.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = shadowOf(invite).getOptionsMenu();
        android.view.MenuItem inviteItem = menu.getItem(menu.size() - 1);
        // The last options item is the invite action; its title shows the selected count, here
        // one.
        assertEquals(string(R.string.common_invite) + "(1)", inviteItem.getTitle().toString());
        menu.performIdentifierAction(inviteItem.getItemId(), 0);
        AppDriver.idleUntil(() -> !desk.groupRooms(me()).isEmpty() && invite.isFinishing());
        // Inviting into a one-to-one chat makes a new group room rather than growing the existing
        // room.
        long group = desk.groupRooms(me()).get(0);
        // The group holds me, the existing partner and the invited user.
        assertEquals(java.util.Set.of(me(), first, second), desk.members(group));

        // The invite screen starts the group's ChatActivity as it finishes.
        ChatActivity groupChat = AppDriver.follow(invite, ChatActivity.class);
        // The title is built from the members' names, so it contains Second once loaded.
        AppDriver.idleUntil(() -> groupChat.getSupportActionBar().getTitle().toString().contains("Second"));
        more(groupChat, R.string.chat_menu_group_member);
        ChatMemberActivity members = AppDriver.follow(groupChat, ChatMemberActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        String names = texts(members.getWindow().getDecorView());
        assertTrue(names, names.contains("First") && names.contains("Second"));
        RecyclerView memberList = members.findViewById(ViewIds.recycleView);
        for (int i = 0; i < memberList.getChildCount(); i++) {
            View row = memberList.getChildAt(i);
            // Clicks the row's swipe-action button directly, without performing the swipe gesture.
            if (texts(row).contains("First")) row.findViewById(ViewIds.textSwipeAction).performClick(); // its swipe button
        }
        // Removal must reach the server and the list.
        AppDriver.idleUntil(() -> !desk.members(group).contains(first) && !texts(memberList).contains("First"));
        assertEquals(java.util.Set.of(me(), second), desk.members(group));

        sleep(1100); // the menu button takes one tap a second
        // The delete entry of a group leaves it after confirmation.
        more(groupChat, R.string.chat_menu_group_delete);
        lastAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idleUntil(() -> !desk.members(group).contains(me()) && groupChat.isFinishing());
        // Leaving removes only me; the group stays with Second as its member.
        assertEquals(java.util.Set.of(second), desk.members(group));
    }

    @Test public void newChatFromTheChatTabMenuMakesAGroupOfTheInvited() {
        MainActivity main = AppDriver.signUp("Starter").get();
        long first = desk.newUser("Uno", false), second = desk.newUser("Dos", false);
        desk.followEachOther(me(), first);
        desk.followEachOther(me(), second);
        // Shows the chat tab so main's options menu carries its new-chat item.
        chatTab(main);
        // clickMenuItem returns true only when the item exists and was handled.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_new_chat));
        ChatInviteActivity invite = AppDriver.follow(main, ChatInviteActivity.class);
        RecyclerView users = AppDriver.fragment(invite, "fragment").requireView().findViewById(ViewIds.recycleView);
        AppDriver.idleUntil(() -> texts(users).contains("Uno") && texts(users).contains("Dos"));
        users.getChildAt(0).performClick();
        // Both candidates are selected before inviting.
        users.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = shadowOf(invite).getOptionsMenu();
        // The last options item is the invite action, as in the test above.
        menu.performIdentifierAction(menu.getItem(menu.size() - 1).getItemId(), 0);
        AppDriver.idleUntil(() -> !desk.groupRooms(me()).isEmpty());
        // With nobody in a chat yet, the invited two and me form the group.
        assertEquals(java.util.Set.of(me(), first, second), desk.members(desk.groupRooms(me()).get(0)));
    }

    @Test public void groupDetailsRenameTheRoom() {
        MainActivity main = AppDriver.signUp("Namer").get();
        long a = desk.newUser("Ann", false), b = desk.newUser("Ben", false);
        // The group is made directly on the server with its name and two members.
        long group = desk.newGroup(me(), "Old name", a, b);
        // A message in the group puts it at the top of the room list.
        desk.sayIn(group, a, "hi all");
        ChatActivity chat = openFirstRoom(main, chatTab(main));
        more(chat, R.string.chat_menu_group_edit);
        ChatDetailActivity detail = AppDriver.follow(chat, ChatDetailActivity.class);
        EditText name = detail.findViewById(ViewIds.editRoomName);
        // The details screen loads the current name.
        assertEquals("Old name", name.getText().toString());
        name.setText("お前 死ね"); // a banned word: the save from the back button's dialog is refused with the app's message
        // Leaving with unsaved changes shows a dialog whose positive button saves.
        assertTrue(detail.onSupportNavigateUp());
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The save is refused with the ban-word message instead of closing the screen.
        AppDriver.idleUntil(() -> AppDriver.dialogTexts().contains(detail.getString(R.string.common_text_ban_word)));
        assertTrue(AppDriver.dialogTexts().contains(detail.getString(R.string.common_text_ban_word)));
        // The server keeps the old name, and the screen stays open for another try.
        assertEquals("Old name", desk.name(group));
        assertFalse(detail.isFinishing());
        name.setText("New name");
        shadowOf(Looper.getMainLooper()).idle();
        // The acceptable name is saved through the save item this time.
        assertTrue(shadowOf(detail).getOptionsMenu().performIdentifierAction(R.id.action_save, 0));
        // Success renames on the server and closes the details.
        AppDriver.idleUntil(() -> "New name".equals(desk.name(group)) && detail.isFinishing());
        assertEquals("New name", desk.name(group));
        assertTrue(detail.isFinishing());
    }

    @Test public void photosInAOneToOneChatNeedVipOrTwentyFollowers() {
        MainActivity main = AppDriver.signUp("Snapper").get();
        long friend = desk.newUser("Viewer", false);
        long room = desk.say(friend, me(), "send a pic");
        ChatActivity chat = openFirstRoom(main, chatTab(main));
        // A new user is neither VIP nor has twenty followers, so the image button is refused.
        AppDriver.click(chat.getWindow().getDecorView(), ViewIds.sendImageButton);
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains(string(R.string.vip_alert_chat_send_image)));
        // Only the partner's message remains: no image was sent.
        assertEquals(1, desk.texts(room).size());
    }

    private static View firstGif(ViewPager pager) {
        // ViewPager children are only the pages it has created, in no set order, so every child is
        // checked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page instanceof RecyclerView && ((RecyclerView) page).getChildCount() > 0) {
                // Returns the GIF image view of the first bound row. Null means no page has bound
                // a row yet, which lets callers poll on it.
                return ((RecyclerView) page).getChildAt(0).findViewById(ViewIds.imageGif);
            }
        }
        return null;
    }

    @Test public void aGifFromTheStickerPanelIsSent() {
        MainActivity main = AppDriver.signUp("Gifter").get();
        long friend = desk.newUser("Laugher", false);
        long room = desk.say(friend, me(), "funny?");
        // the GIF categories the app keeps from an earlier room (saved when a room is made)
        AppDriver.get(ChatRoomRepository.class).getGifsData().blockingGet();
        ChatActivity chat = openFirstRoom(main, chatTab(main));
        View root = chat.getWindow().getDecorView();
        // The sticker button opens the panel on stickers; the toggle switches it to GIFs.
        AppDriver.click(root, ViewIds.stickerButton);
        AppDriver.click(root, ViewIds.typeToggleButton);
        ViewPager pager = chat.findViewById(ViewIds.gifListViewPager);
        // Waits until a GIF page has bound a row before clicking it.
        AppDriver.idleUntil(() -> firstGif(pager) != null);
        firstGif(pager).performClick();
        AppDriver.idleUntil(() -> desk.types(room).contains("gif"));
        // The server stores message types in order: the partner's text, then the GIF.
        assertEquals(java.util.List.of("text", "gif"), desk.types(room));
    }

    private static RecyclerView stickersOf(ViewPager pager, long packId) {
        // Pages carry a tag from tagFor(packId); null means the page is not created yet.
        View page = pager.findViewWithTag(StickerListView.Companion.tagFor(packId));
        return page == null ? null : page.findViewById(ViewIds.stickerRecycleView);
    }

    @Test public void aStickerOfADownloadedPackIsSentAndAPromotionPackWaitsForTheShare() {
        MainActivity main = AppDriver.signUp("Stamper").get();
        long friend = desk.newUser("Collector", false);
        long room = desk.say(friend, me(), "stickers?");
        // pack 2 is a promotion pack of the app config; the sticker sync of a signed-in start downloads the free ones
        AppDriver.get(AppPreferences.class).setPromotionStickerPackIdList(java.util.List.of(2L));
        // The list fetched from the repository; packs.get(0) must be downloaded before its
        // stickers show.
        java.util.List<StickerPack> packs = AppDriver.get(ChatRoomRepository.class).getStickerPacks().blockingGet().getStickerPacks();
        StickerDownloadManager files = AppDriver.get(StickerDownloadManager.class);
        // Waits for that file download so the pack's page shows stickers rather than a download
        // button.
        AppDriver.idleUntil(() -> files.isPackDownloaded(packs.get(0)));
        ChatActivity chat = openFirstRoom(main, chatTab(main));
        AppDriver.click(chat.getWindow().getDecorView(), ViewIds.stickerButton);
        ViewPager pager = chat.findViewById(ViewIds.stickerListViewPager);
        // Pack 1's page shows its 4 stickers once created and bound.
        AppDriver.idleUntil(() -> stickersOf(pager, 1) != null && stickersOf(pager, 1).getChildCount() == 4);
        stickersOf(pager, 1).getChildAt(0).performClick();
        AppDriver.idleUntil(() -> desk.types(room).contains("sticker"));
        // The partner's text, then the sticker.
        assertEquals(java.util.List.of("text", "sticker"), desk.types(room));
        pager.setCurrentItem(0, false); // the recent tab
        // Once sent, the sticker is the one entry of the recent tab.
        AppDriver.idleUntil(() -> stickersOf(pager, -666).getChildCount() == 1);

        sleep(1100); // the panel takes one tap a second
        // Shows the promotion pack's page, which is locked.
        pager.setCurrentItem(2, false);
        AppDriver.idleUntil(() -> pager.findViewWithTag(StickerListView.Companion.tagFor(2)) != null);
        View locked = pager.findViewWithTag(StickerListView.Companion.tagFor(2));
        AppDriver.click(locked, ViewIds.stickerPackDownloadButton);
        // The download button of a promotion pack asks for a share instead of downloading.
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains(string(R.string.sns_share_title_sticker)));
        ShadowDialog.getLatestDialog().dismiss();
        // The one-second throttle must pass before the second tap.
        sleep(1100);
        AppDriver.click(locked, ViewIds.stickerPackDownloadButton); // still locked: no share, no download
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains(string(R.string.sns_share_title_sticker)));
        // Dismissing the share dialog leaves the second pack undownloaded, and the button still
        // asks for the share.
        assertFalse(files.isPackDownloaded(packs.get(1)));
    }

    /** As AppDriver.idleUntil, but the clock moves on a tenth of a second a turn: frames run, and the chat's next poll comes (4 to 7 s). */
    public static void framesUntil(java.util.function.BooleanSupplier done) {
        // At most 150 turns: up to 15 s of looper time, or about 7.5 s of real sleep. Nothing is
        // thrown when done stays false; the caller's next assertion fails instead.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            // Moves the looper's clock 100 ms, running delayed work and frames that come due.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // Real time lets threads outside the main looper, such as server calls, make progress.
            sleep(50);
        }
        // A last small shift runs work that the final turn has just posted.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    @Test public void aPhotoThatDisappearsOpensInTheLimitedViewerWithItsCountdown() {
        MainActivity main = AppDriver.signUp("Looker").get();
        long friend = desk.newUser("Flasher", false);
        // The partner sends me a photo that disappears, which the room list shows with an animated
        // icon.
        desk.photo(friend, me());
        // the new photo's icon shakes for ever, so frames run only as the test moves the clock on
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        ((BottomNavigationView) main.findViewById(ViewIds.bottomNavigationView)).setSelectedItemId(2);
        // chatTab is not used here because its idleUntil does not move the clock, and frames are
        // paused.
        RecyclerView list = AppDriver.fragment(main, "main_tab_2").requireView().findViewById(ViewIds.recycleView);
        framesUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        // Waits for the started activity with the clock moving, for the same reason.
        framesUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        ChatActivity chat = AppDriver.follow(main, ChatActivity.class);
        RecyclerView messages = chat.findViewById(ViewIds.recycleView);
        // The photo shows a tap-to-show label instead of the image.
        framesUntil(() -> texts(messages).contains(string(R.string.chat_media_tap_show)));
        AppDriver.clickText(messages, string(R.string.chat_media_tap_show));
        // Tapping the label opens the limited viewer instead of the plain chat image.
        LimitImageViewerActivity viewer = AppDriver.follow(chat, LimitImageViewerActivity.class);
        View countDown = viewer.findViewById(ViewIds.countDownLayout);
        framesUntil(() -> countDown.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, countDown.getVisibility()); // shown once the photo has loaded
        // The image has been set, which is what makes the countdown appear.
        assertNotNull(((android.widget.ImageView) viewer.findViewById(ViewIds.imageView)).getDrawable());
    }

    @Test public void theAnalysisConsentOpenedFromTheRoomDetailsReachesTheServer() {
        MainActivity main = AppDriver.signUp("Careful").get();
        desk.say(desk.newUser("Curious", false), me(), "do you share data?");
        ChatActivity chat = openFirstRoom(main, chatTab(main));
        more(chat, R.string.chat_menu_edit);
        ChatDetailActivity detail = AppDriver.follow(chat, ChatDetailActivity.class);
        // The analysis button of the room details opens the analysis settings screen.
        AppDriver.click(detail.getWindow().getDecorView(), ViewIds.buttonChatAnalysis);
        AnalysisSettingActivity analysis = AppDriver.follow(detail, AnalysisSettingActivity.class);
        // The switch is looked up by id until the screen has inflated it.
        AppDriver.idleUntil(() -> analysis.findViewById(R.id.switchSwitch) != null);
        View consent = analysis.findViewById(R.id.switchSwitch);
        // Consent starts off for a new user.
        assertFalse(((android.widget.Checkable) consent).isChecked());
        consent.performClick();
        SettingsDesk settings = new SettingsDesk(server);
        // One click must turn the server's privacy_mode setting on.
        AppDriver.idleUntil(() -> settings.setting(me(), "privacy_mode"));
        assertTrue(settings.setting(me(), "privacy_mode"));
    }

    @Test public void freeNowButtonListsMeAndSeeAllOpensAChatWithAFreeUser() {
        MainActivity main = AppDriver.signUp("Bored").get();
        long idle = desk.newUser("Idle", false);
        // Marks both users as free now so they appear in the chat tab's strip.
        desk.freeNow(desk.newUser("Lazy", false));
        desk.freeNow(idle);
        ((BottomNavigationView) main.findViewById(ViewIds.bottomNavigationView)).setSelectedItemId(2);
        RecyclerView strip = AppDriver.fragment(main, "main_tab_2").requireView().findViewById(ViewIds.recyclerHorizontalItems);
        AppDriver.idleUntil(() -> texts(strip).contains("Idle"));
        // The strip's first cell is the free-now button, not a user.
        strip.getChildAt(0).performClick(); // the "free now" button heads the strip
        // Tapping it marks me free now, and my own name then appears in the strip.
        AppDriver.idleUntil(() -> desk.isFreeNow(me()) && texts(strip).contains("Bored"));
        assertTrue(desk.isFreeNow(me()));
        // The see-more cell is last, so the strip scrolls to bind it.
        strip.scrollToPosition(strip.getAdapter().getItemCount() - 1);
        AppDriver.idleUntil(() -> texts(strip).contains(string(R.string.ads_seemore)));
        AppDriver.clickText(strip, string(R.string.ads_seemore));
        HimaUserActivity hima = AppDriver.follow(main, HimaUserActivity.class);
        RecyclerView grid = hima.findViewById(ViewIds.recycleView);
        AppDriver.idleUntil(() -> texts(grid).contains("Idle"));
        // Only the cell that contains Idle has its chat button clicked.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).contains("Idle")) AppDriver.click(grid.getChildAt(i), ViewIds.chatButton);
        }
        // The chat button starts an activity only after any server checks, so the test waits for
        // it.
        AppDriver.idleUntil(() -> shadowOf(hima).peekNextStartedActivity() != null);
        AppDriver.follow(hima, ChatActivity.class);
        // Opening the chat from the free-user grid creates a one-to-one room with Idle.
        assertNotNull(desk.roomBetween(me(), idle));
    }
}
