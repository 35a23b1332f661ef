/*
 * Covers the settings that SettingsTest leaves: privacy switches the server must receive and
 * enforce, app switches kept in local preferences, the language picked before login, and the
 * information pages shown in the web screen. Tests reach screens through openFromSettings and
 * SettingsTest's openRow and switchOf, toggle switches by clicking them, then check SettingsDesk,
 * ChatDesk, AppPreferences or the web view. Two helpers share the bottom navigation: one opens
 * settings from the profile tab's menu, the other opens the first chat room once the chat list
 * shows an expected text.
 */
package com.zalvaza.himabu.setting;

import static com.zalvaza.himabu.AppDriver.dialogTexts;
import static com.zalvaza.himabu.AppDriver.me;
import static com.zalvaza.himabu.AppDriver.texts;
import static com.zalvaza.himabu.setting.SettingsTest.openRow;
import static com.zalvaza.himabu.setting.SettingsTest.switchOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import app.device.SystemTimeProvider;
import app.device.TimeUtil;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvaza.himabu.ServerTest;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.AppPreferences;
import com.zalvaza.himabu.R;
import com.zalvaza.himabu.ViewIds;
import com.zalvaza.himabu.account.activity.AccountInputActivity;
import com.zalvaza.himabu.account.activity.DataTakeoverActivity;
import com.zalvaza.himabu.account.activity.LoginActivity;
import com.zalvaza.himabu.chat.activity.ChatActivity;
import com.zalvaza.himabu.main.MainActivity;
import com.zalvaza.himabu.setting.activity.AccountSettingActivity;
import com.zalvaza.himabu.setting.activity.AppSettingActivity;
import com.zalvaza.himabu.setting.activity.InformationSettingActivity;
import com.zalvaza.himabu.setting.activity.LanguageSettingActivity;
import com.zalvaza.himabu.setting.activity.PrivacySettingActivity;
import com.zalvaza.himabu.setting.activity.SettingActivity;
import com.zalvaza.himabu.video.VideoPlayback;
import com.zalvaza.himabu.web.WebActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import stubs.server.Accounts;
import stubs.server.ChatDesk;
import stubs.server.SettingsDesk;

/** The settings that SettingsTest leaves: privacy switches, app switches, language at login, the web pages. */
@RunWith(RobolectricTestRunner.class)
public class MoreSettingsTest extends ServerTest {
    private static SettingsDesk desk;
    private static ChatDesk chats;

    @BeforeClass public static void prepareServer() throws Exception {
        desk = new SettingsDesk(server);
        chats = new ChatDesk(server);
        // Points the news row at the stub server so the news page's URL can be checked under web/
        // like the others.
        server.settings().newsUrl = server.url() + "web/news";
    }

    /** The profile tab's menu -> settings -> the row with this title. */
    private static <T extends Activity> T openFromSettings(MainActivity main, int title, Class<T> screen) {
        ((BottomNavigationView) main.findViewById(ViewIds.bottomNavigationView)).setSelectedItemId(4);
        // The click must be handled by the profile tab's menu; false here means the settings item
        // was not there.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_setting));
        return openRow(AppDriver.follow(main, SettingActivity.class), title, screen).get();
    }

    /** The chat tab's first room, opened once the tab's list shows this text. */
    private static ChatActivity openRoom(MainActivity main, String shown) {
        ((BottomNavigationView) main.findViewById(ViewIds.bottomNavigationView)).setSelectedItemId(2);
        // The chat list is found through its fragment tag, so the chat tab must be selected first
        // for that fragment to have a view.
        RecyclerView list = AppDriver.fragment(main, "main_tab_2").requireView().findViewById(ViewIds.recycleView);
        AppDriver.idleUntil(() -> texts(list).contains(shown));
        // Opens the first row, so the awaited text should belong to the room meant; idling lets
        // any work the click queued run before the chat screen is followed.
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return AppDriver.follow(main, ChatActivity.class);
    }

    @Test public void callsOffAndChatOnlyWithIdCheckedUsersReachTheServerAndACallFromAnotherUserIsRefused() {
        // The caller gets a mail address and password so it can later log in on this same device.
        long caller = Accounts.create(server, "Caller", "caller@example.com", "secret12");
        MainActivity main = AppDriver.signUp("Shy").get();
        long shy = me();
        // Gives the two users a shared room, which the caller later opens to place the call.
        chats.say(shy, caller, "we met at school");
        AccountSettingActivity account = openFromSettings(main, R.string.account_setting_title, AccountSettingActivity.class);
        PrivacySettingActivity privacy = openRow(account, R.string.privacy_setting_title, PrivacySettingActivity.class).get();
        // Calls start allowed, so one click turns them off.
        assertTrue(switchOf(privacy, R.string.privacy_call).isChecked());
        switchOf(privacy, R.string.privacy_call).performClick();
        switchOf(privacy, R.string.privacy_chat_required_id_check).performClick();
        // Waits until the server holds both new values, since each switch sends its own change.
        AppDriver.idleUntil(() -> !desk.setting(shy, "phone_setting") && desk.setting(shy, "chat_required_id_check"));
        assertFalse(desk.setting(shy, "phone_setting"));
        assertTrue(desk.setting(shy, "chat_required_id_check"));

        // the caller logs in on this phone (data takeover) and tries to call Shy
        AppDriver.clickText(account.getWindow().getDecorView(), account.getString(R.string.account_login));
        DataTakeoverActivity takeover = AppDriver.follow(account, DataTakeoverActivity.class);
        AppDriver.click(takeover.getWindow().getDecorView(), ViewIds.buttonMail);
        AccountInputActivity input = AppDriver.follow(takeover, AccountInputActivity.class);
        ((EditText) input.findViewById(ViewIds.mailEditText)).setText("caller@example.com");
        ((EditText) input.findViewById(ViewIds.passwordEditText)).setText("secret12");
        // Saving the login form switches the session to the caller, which the next assert checks
        // through me().
        AppDriver.clickMenuItem(input, R.id.action_save);
        AppDriver.idleUntil(input::isFinishing);
        assertEquals(caller, me());
        // the main screen still open under the settings now shows the caller's chats
        ChatActivity chat = openRoom(main, "we met at school");
        Toolbar toolbar = chat.findViewById(ViewIds.toolbar);
        // The call action is invoked through the toolbar menu and must be handled; Shy's call
        // setting should then make the app show the disabled-call dialog.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_call, 0));
        String disabled = chat.getString(R.string.call_opponent_disabled);
        AppDriver.idleUntil(() -> dialogTexts().contains(disabled));
        assertTrue(dialogTexts(), dialogTexts().contains(disabled));
    }

    @Test public void lessDataAutoplayAndImageAutoDeleteAreKeptAndAChatPhotoIsThenKeptForever() throws Exception {
        MainActivity main = AppDriver.signUp("Keeper").get();
        long me = me(), ann = chats.newUser("Ann", false), ben = chats.newUser("Ben", false);
        long group = chats.newGroup(me, "Album club", ann, ben);
        chats.sayIn(group, ann, "one");
        chats.sayIn(group, ben, "two");
        chats.sayIn(group, ann, "three");
        AppSettingActivity app = openFromSettings(main, R.string.setting_title_app, AppSettingActivity.class);
        // Each click flips a switch from its default: less data on, video autoplay off, image
        // auto-delete off, as the three asserts confirm.
        switchOf(app, R.string.setting_less_data_mode).performClick();
        switchOf(app, R.string.setting_video_auto_play).performClick();
        switchOf(app, R.string.setting_message_image_auto_delete).performClick();
        assertTrue(AppDriver.get(AppPreferences.class).getLessDataModeSettingEnabled());
        assertFalse(AppDriver.get(VideoPlayback.class).isResumeAllowed());
        assertFalse(AppDriver.get(AppPreferences.class).getMessageImageAutoDeleteSettingEnabled());
        // Closed so the main screen is the one that opens the chat room.
        app.finish();

        ChatActivity chat = openRoom(main, "three");
        AppDriver.idleUntil(() -> texts(chat.findViewById(ViewIds.recycleView)).contains("three"));
        // photos are for rooms where both sides have written five messages in all
        for (String text : new String[]{"four", "five"}) {
            ((EditText) chat.findViewById(ViewIds.messageEditText)).setText(text);
            View send = chat.findViewById(ViewIds.sendButton);
            long t = android.os.SystemClock.uptimeMillis();
            // A down and an up touch 10 ms apart make a full tap through the button's touch
            // handling; waiting for the server to hold each text keeps the two messages in order.
            send.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
            send.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
            AppDriver.idleUntil(() -> chats.texts(group).contains(text));
        }
        // With these permissions granted, tapping the image button is expected to start a picker
        // for a result at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDriver.click(chat.getWindow().getDecorView(), R.id.sendImageButton);
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        File photo = new File(chat.getCacheDir(), "class-photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 30 PNG written to the cache directory is the file handed back as the
            // picker's result.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Three messages from the others, two sent here and the photo make six, so the photo sits
        // at index 5; with auto-delete off it must be kept as an eternal image.
        AppDriver.idleUntil(() -> chats.types(group).size() == 6);
        assertEquals("eternal_image", chats.types(group).get(5));
    }

    @Test public void aLanguageChosenOnTheLoginScreenRecreatesItInThatLanguage() {
        // A launcher with no signed-up user is expected to lead to the login screen, held as a
        // controller so its lifecycle can be driven by hand.
        Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityController<LoginActivity> login = AppDriver.followController(launcher, LoginActivity.class);
        AppDriver.click(login.get().getWindow().getDecorView(), ViewIds.textLanguage);
        LanguageSettingActivity language = AppDriver.follow(login.get(), LanguageSettingActivity.class);
        AppDriver.clickText(language.getWindow().getDecorView(), "日本語");
        AppDriver.clickMenuItem(language, language.getString(R.string.common_apply));
        assertTrue(language.isFinishing());
        // Pausing and resuming the login screen, as when the language screen closes and it
        // returns, lets it apply the new language; idling then runs any queued work.
        login.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The string resource itself now resolves in Japanese, not only the views already shown.
        assertEquals("言語", login.get().getString(R.string.setting_language));
        assertTrue(texts(login.get().getWindow().getDecorView()).contains("言語"));
    }

    @Test public void theContactAndTermsPagesOpenTheServersPagesInTheWebScreen() {
        desk.page("help", "Help", "Ask us anything.");
        MainActivity main = AppDriver.signUp("Curious").get();
        InformationSettingActivity info =
                openFromSettings(main, R.string.setting_title_contact_and_terms, InformationSettingActivity.class);
        // rows and pages are parallel arrays: the row at each index must load the page named at
        // the same index.
        int[] rows = {R.string.setting_faq, R.string.setting_how_to_use, R.string.setting_user_guide,
                R.string.setting_parent_guide, R.string.setting_blog, R.string.setting_news, R.string.privacy_policy,
                R.string.ads_policy};
        String[] pages = {"help", "safety", "user_guide", "parent_guide", "blog", "news", "privacy", "ads_policy"};
        // A one-element array so the clock lambda below can read a value the loop keeps changing.
        long[] later = {0};
        // Every read of the app's clock is shifted forward by later[0] milliseconds.
        TimeUtil.INSTANCE.setTimeProvider(() -> System.currentTimeMillis() + later[0]);
        try {
            for (int i = 0; i < rows.length; i++) {
                // After the eight rows the clock runs 16000 ms ahead; each 2000 ms step keeps two
                // opens two seconds apart.
                later[0] += 2000; // the user reads each page for a while (a row opens one page a second)
                WebActivity web = openRow(info, rows[i], WebActivity.class).get();
                String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
                assertEquals(server.url() + "web/" + pages[i], url);
                // The web screen's title must be the tapped row's own title.
                assertEquals(info.getString(rows[i]), web.getTitle().toString());
            }
        } finally {
            // Restored in finally so a failed assert does not leave the shifted clock to later
            // tests.
            TimeUtil.INSTANCE.setTimeProvider(SystemTimeProvider.INSTANCE);
        }
        // The stub server must serve the help page created at the start with its body text.
        assertTrue(fetch(server.url() + "web/help").contains("Ask us anything."));
    }

    private static String fetch(String url) {
        // Reads the whole response as UTF-8; any I/O failure becomes a test failure instead of a
        // checked exception.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
