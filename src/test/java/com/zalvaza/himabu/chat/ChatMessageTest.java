/*
 * Robolectric tests of a chat room's messages against the stub server, with one ChatDesk for
 * users, rooms, messages and room settings, and ProfileFixtures for blocking. Each test signs up a
 * user, has another user write to them, and opens that room from the chat tab with openFirstRoom.
 * It then acts on the message list, finding rows by their shown text with row and judging failed
 * sends with failed. The two background tests share detailsWithAPickedBackground, which answers
 * the image picker and crop screens with a generated PNG. The screenshot test registers
 * MediaImages as the media store, so that inserting a row looks like a new screenshot.
 */
package com.zalvaza.himabu.chat;

import static com.zalvaza.himabu.AppDriver.me;
import static com.zalvaza.himabu.AppDriver.texts;
import static com.zalvaza.himabu.chat.ChatTest.framesUntil;
import static com.zalvaza.himabu.chat.ChatTest.send;
import static com.zalvaza.himabu.chat.ChatTest.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvaza.himabu.ServerTest;
import com.zalvaza.himabu.AppPreferences;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.R;
import com.zalvaza.himabu.ViewIds;
import com.zalvaza.himabu.chat.activity.ChatActivity;
import com.zalvaza.himabu.chat.activity.ChatDetailActivity;
import com.zalvaza.himabu.main.MainActivity;
import com.zalvaza.himabu.media.ImageViewerActivity;
import com.yalantis.ucrop.UCropActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.ChatDesk;
import stubs.server.ProfileFixtures;

/** A room's messages: copy, a failed send (delete, retry), the background, the screenshot notice and the draft. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageTest extends ServerTest {
    /**
     * Built once in prepareServer and shared by every test of the class.
     */
    private static ChatDesk desk;

    @BeforeClass public static void prepareServer() throws Exception {
        desk = new ChatDesk(server);
    }

    /** Opens the chat tab and the room on top of its list. */
    private static ActivityController<ChatActivity> openFirstRoom(MainActivity main) {
        ((BottomNavigationView) main.findViewById(ViewIds.bottomNavigationView)).setSelectedItemId(2);
        // Item 2 of the bottom navigation is the chat tab, whose fragment is tagged main_tab_2 and
        // holds the room list.
        RecyclerView list = AppDriver.fragment(main, "main_tab_2").requireView().findViewById(ViewIds.recycleView);
        // Rooms load from the server, so the wait lasts until at least one row is laid out; the
        // first row is the one clicked.
        framesUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        framesUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        // A controller is returned so callers such as the background tests can pause and resume
        // the chat themselves.
        return AppDriver.followController(main, ChatActivity.class);
    }

    /** The row of the message list that shows this text. */
    private static View row(RecyclerView messages, String text) {
        // Only rows laid out right now are searched, so a message scrolled out of view gives null,
        // and a row whose messageView is not shown is skipped.
        for (int i = 0; i < messages.getChildCount(); i++) {
            TextView view = messages.getChildAt(i).findViewById(R.id.messageView);
            if (view != null && view.isShown() && text.contentEquals(view.getText())) return messages.getChildAt(i);
        }
        return null;
    }

    /** A row of one's own message that failed: its warning shows and a tap offers delete and resend. */
    private static boolean failed(View row) {
        // A null row counts as not failed, so framesUntil on failed keeps waiting until the row
        // both exists and shows the warning.
        return row != null && row.findViewById(R.id.sendingIndicatorView).getVisibility() == View.VISIBLE
                && row.hasOnClickListeners();
    }

    /** Picks the entry at this position of the latest list dialog. */
    private static void pickItem(int position) {
        // The dialog's list item must be laid out for getChildAt to find it; the item id passed is
        // the position itself.
        android.widget.ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getChildAt(position), position, position);
        // Idling the main looper lets the item's click handling run before the caller checks its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test public void aLongPressedMessageIsCopied() {
        MainActivity main = AppDriver.signUp("Copier").get();
        desk.say(desk.newUser("Quoted", false), me(), "copy me please");
        ChatActivity chat = openFirstRoom(main).get();
        RecyclerView messages = chat.findViewById(ViewIds.recycleView);
        framesUntil(() -> row(messages, "copy me please") != null);
        // A long press on the message text opens a list dialog whose first entry copies the text.
        row(messages, "copy me please").findViewById(R.id.messageView).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains(string(R.string.post_copy_text)));
        pickItem(0);
        ClipboardManager clipboard = chat.getSystemService(ClipboardManager.class);
        assertEquals("copy me please", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // After the copy, a notice confirming it is shown in a dialog.
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains(string(R.string.post_copy_text_finish)));
    }

    @Test public void aRefusedMessageIsMarkedFailedAndCanBeDeletedOrSentAgain() {
        MainActivity main = AppDriver.signUp("Retrier").get();
        long friend = desk.newUser("Moody", false);
        // say returns the room's id, which is kept to read the texts the server stored for it.
        long room = desk.say(friend, me(), "leave me alone");
        ChatActivity chat = openFirstRoom(main).get();
        RecyclerView messages = chat.findViewById(ViewIds.recycleView);
        framesUntil(() -> row(messages, "leave me alone") != null);
        new ProfileFixtures(server).block(friend, me()); // the server refuses messages to a user who blocked you

        send(chat, "sorry!");
        // A refused send shows the warning on the sender's row and makes the row clickable for
        // delete or resend.
        framesUntil(() -> failed(row(messages, "sorry!")));
        row(messages, "sorry!").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains(string(R.string.chat_resend)));
        pickItem(0); // delete
        framesUntil(() -> row(messages, "sorry!") == null);
        assertNull(row(messages, "sorry!"));

        send(chat, "please?");
        framesUntil(() -> failed(row(messages, "please?")));
        // The block is lifted before resending, so this time the server accepts the message.
        desk.unblock(friend, me());
        row(messages, "please?").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pickItem(1); // resend
        // The server must hold exactly two texts for the room, and the resent row must be shown
        // and no longer failed.
        framesUntil(() -> desk.texts(room).size() == 2 && row(messages, "please?") != null && !failed(row(messages, "please?")));
        // The deleted "sorry!" never reached the server, so only the friend's message and the
        // resend are stored.
        assertEquals(List.of("leave me alone", "please?"), desk.texts(room));
        assertFalse(failed(row(messages, "please?")));
    }

    @Test public void aFailedMessageWhoseResendIsRefusedAsARepeatStaysInTheRoom() {
        MainActivity main = AppDriver.signUp("Insister").get();
        long friend = desk.newUser("Cold", false);
        desk.say(friend, me(), "not now");
        ChatActivity chat = openFirstRoom(main).get();
        RecyclerView messages = chat.findViewById(ViewIds.recycleView);
        framesUntil(() -> row(messages, "not now") != null);
        new ProfileFixtures(server).block(friend, me());
        send(chat, "again");
        framesUntil(() -> failed(row(messages, "again")));

        AppPreferences prefs = AppDriver.get(AppPreferences.class);
        prefs.setSameMessageLimitCount(3); // "again" has been sent three times in a row
        // With a count of 3 and the same last text, the resend is expected to show the same-text
        // notice instead of being sent.
        prefs.setLastMessageText("again");
        row(messages, "again").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pickItem(1); // resend
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains(string(R.string.common_text_same_text)));
        // Half a second is let pass so any delayed work has run before checking that the row still
        // shows as failed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(failed(row(messages, "again")));
    }

    @Test public void aBackgroundPickedInTheRoomDetailsShowsBehindTheChat() throws Exception {
        MainActivity main = AppDriver.signUp("Decorator").get();
        long room = desk.say(desk.newUser("Guest", false), me(), "nice room");
        ActivityController<ChatActivity> screen = openFirstRoom(main);
        // The helper leaves the chat paused behind the details screen.
        ChatDetailActivity detail = detailsWithAPickedBackground(screen);
        ChatActivity chat = screen.get();
        assertTrue(shadowOf(detail).getOptionsMenu().performIdentifierAction(R.id.action_save, 0));
        // Saving is done once the server holds a background for the room and the details screen is
        // finishing.
        AppDriver.idleUntil(() -> desk.background(room) != null && detail.isFinishing());
        // The stored background is a media URL on the stub server.
        assertTrue(desk.background(room).startsWith(server.url() + "media/"));

        // The chat is resumed, as on coming back from the details screen, and its background view
        // should then get a drawable.
        screen.resume();
        ImageView background = chat.findViewById(ViewIds.backgroundImageView);
        framesUntil(() -> background.getDrawable() != null);
        assertNotNull(background.getDrawable());
    }

    @Test public void aBackgroundAndAMutedRoomSavedTogetherFromTheRoomDetailsBothReachTheServer() throws Exception {
        MainActivity main = AppDriver.signUp("Redecorator").get();
        long room = desk.say(desk.newUser("Lodger", false), me(), "quiet room");
        ChatDetailActivity detail = detailsWithAPickedBackground(openFirstRoom(main));
        ((Switch) detail.findViewById(ViewIds.switchNotificationSetting)).performClick();
        assertTrue(shadowOf(detail).getOptionsMenu().performIdentifierAction(R.id.action_save, 0));
        AppDriver.idleUntil(() -> desk.muted(me(), room) && detail.isFinishing());
        assertTrue(desk.muted(me(), room));
        assertNotNull(desk.background(room));
    }

    /** Opens the room's details from the chat, picks a background there and waits until it can be saved. */
    private ChatDetailActivity detailsWithAPickedBackground(ActivityController<ChatActivity> screen) throws Exception {
        ChatActivity chat = screen.get();
        // The chat's pending main-thread work is run before its toolbar menu is used.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = chat.findViewById(ViewIds.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_more, 0));
        // The "more" action shows a fragment tagged menu, and its edit entry should start
        // ChatDetailActivity.
        AppDriver.clickText(AppDriver.fragment(chat, "menu").requireView(), string(R.string.chat_menu_edit));
        ChatDetailActivity detail = AppDriver.follow(chat, ChatDetailActivity.class);
        // The chat is paused by hand, as it would be under the details screen; callers that need
        // it again resume it.
        screen.pause();
        Switch notifications = detail.findViewById(ViewIds.switchNotificationSetting);
        AppDriver.idleUntil(notifications::isChecked); // the room's settings have loaded

        // Camera and storage permissions are granted before tapping the background button, so the
        // tap goes on to the picker.
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDriver.click(detail.getWindow().getDecorView(), R.id.buttonRoomBg);
        // getNextStartedActivity takes the picker's intent off the started list; the same intent
        // is needed to deliver its result.
        Intent pick = shadowOf(detail).getNextStartedActivity(); // the system's image picker
        File photo = new File(detail.getCacheDir(), "wall.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 60 by 90 ARGB PNG at quality 100 is written to the cache directory to act as the
            // picked file.
            Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's result carries the file's URI; the details screen then starts the crop
        // screen with it.
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        UCropActivity crop = AppDriver.follow(detail, UCropActivity.class); // the crop screen, done at once
        // The crop screen's own result code and intent are handed back to the details screen
        // against the crop screen's intent.
        shadowOf(detail).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        android.view.MenuItem save = shadowOf(detail).getOptionsMenu().findItem(R.id.action_save);
        AppDriver.idleUntil(save::isEnabled); // the cropped picture is in
        return detail;
    }

    /** The device's image store as the screenshot watcher reads it: the path and time of each image added. */
    public static final class MediaImages extends ContentProvider {
        /**
         * Static, so every instance of the provider reads the same rows; each row is a path and
         * its added time in seconds.
         */
        static final List<Object[]> rows = new java.util.ArrayList<>();

        @Override public boolean onCreate() { return true; }

        /**
         * Projection, selection, arguments and order are ignored; the cursor always has the path
         * and added-time columns, with the last inserted row first.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED});
            for (int i = rows.size() - 1; i >= 0; i--) cursor.addRow(rows.get(i)); // newest first
            return cursor;
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            rows.add(new Object[] {values.getAsString(MediaStore.Images.Media.DATA), values.getAsLong(MediaStore.Images.Media.DATE_ADDED)});
            // Notifying the change lets content observers of the URI see the new image.
            getContext().getContentResolver().notifyChange(uri, null);
            // The URI passed in is returned as is, not a URI for the new row.
            return uri;
        }

        @Override public String getType(Uri uri) { return "image/png"; }

        /**
         * Nothing is ever removed or changed, so both report zero rows affected.
         */
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test public void aScreenshotOfAChatPhotoIsToldInTheRoom() {
        MainActivity main = AppDriver.signUp("Snoop").get();
        // lastingPhoto gives a room in which Poser has sent the signed-up user a photo.
        long room = desk.lastingPhoto(desk.newUser("Poser", false), me());
        // MediaImages is registered under the media store's authority, so media store queries and
        // inserts reach it.
        Robolectric.setupContentProvider(MediaImages.class, MediaStore.AUTHORITY);
        ShadowChoreographer.setPaused(true); // the new photo's icon shakes for ever: frames run only as the clock moves
        try {
            ChatActivity chat = openFirstRoom(main).get();
            RecyclerView messages = chat.findViewById(ViewIds.recycleView);
            framesUntil(() -> texts(messages).contains(string(R.string.chat_media_tap_show)));
            AppDriver.clickText(messages, string(R.string.chat_media_tap_show));
            // The photo is open in the image viewer when the screenshot row is added.
            AppDriver.follow(chat, ImageViewerActivity.class);

            ContentValues shot = new ContentValues();
            shot.put(MediaStore.Images.Media.DATA, "/sdcard/Pictures/Screenshots/Screenshot_1.png");
            // DATE_ADDED is in seconds, so the current time in milliseconds is divided by 1000.
            shot.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            chat.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shot);
            framesUntil(() -> desk.types(room).contains("screenshot_warning"));
            // The server must have stored a screenshot_warning message in the room, and it must be
            // the room's latest message.
            assertEquals("screenshot_warning", desk.types(room).get(desk.types(room).size() - 1));
            framesUntil(() -> texts(messages).contains(string(R.string.chat_message_screenshot_self)));
            assertTrue(texts(messages).contains(string(R.string.chat_message_screenshot_self)));
        } finally {
            // Unpausing in finally restores normal frames even when a wait or assertion fails.
            ShadowChoreographer.setPaused(false);
        }
    }

    @Test public void aDraftIsKeptWhenTheRoomIsLeftAndOpenedAgain() {
        MainActivity main = AppDriver.signUp("Drafter").get();
        desk.say(desk.newUser("Waiting", false), me(), "well?");
        ChatActivity chat = openFirstRoom(main).get();
        ((EditText) chat.findViewById(ViewIds.messageEditText)).setText("let me think");
        // Going back finishes the chat, which is when the unsent text must be kept as a draft.
        chat.onBackPressed();
        assertTrue(chat.isFinishing());
        // Opening the first room again reaches the same room, since the user has only this one.
        ChatActivity again = openFirstRoom(main).get();
        assertEquals("let me think", ((EditText) again.findViewById(ViewIds.messageEditText)).getText().toString());
    }

    @Test public void olderMessagesLoadWhenTheListIsScrolledToItsTop() {
        MainActivity main = AppDriver.signUp("Historian").get();
        long friend = desk.newUser("Chatty", false);
        long room = desk.say(friend, me(), "m1");
        // With m1 sent by say, the room holds 40 messages, m1 to m40, in that order.
        for (int i = 2; i <= 40; i++) desk.sayIn(room, friend, "m" + i);
        ChatActivity chat = openFirstRoom(main).get();
        RecyclerView messages = chat.findViewById(ViewIds.recycleView);
        framesUntil(() -> messages.getAdapter().getItemCount() == 30); // the newest page, m11 to m40
        assertEquals(30, messages.getAdapter().getItemCount());
        // Position 29 is the last of the 30 loaded rows; scrolling to it should load the 10 older
        // messages, m1 to m10, for 40 in all.
        messages.scrollToPosition(29);
        framesUntil(() -> messages.getAdapter().getItemCount() == 40);
        // m1 must be laid out for row to find it, so the list is scrolled to the last of the 40
        // positions.
        messages.scrollToPosition(39);
        framesUntil(() -> row(messages, "m1") != null);
        assertNotNull(row(messages, "m1"));
    }
}
