/*
 * Walks the settings screens from the profile tab's menu against a stub server, signing up a fresh
 * user per test and checking each change either on the server through SettingsDesk, PostFixtures
 * and ChatDesk or in the app's own preferences and resources. openSettings, openRow and switchOf
 * form the shared path: tap a row by its title, follow the activity it starts, and find the switch
 * beside a title; openRow and switchOf are package-visible so MoreSettingsTest uses them too. Some
 * tests drive activity lifecycles by hand through controllers to reproduce screens covering one
 * another. Some also touch process-wide state: AppCompat's night mode and its delegate set, and
 * the media player's info provider.
 */
package com.zalvaza.himabu.setting;

import static com.zalvaza.himabu.AppDriver.dialogTexts;
import static com.zalvaza.himabu.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View.MeasureSpec;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvaza.himabu.ServerTest;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.AppPreferences;
import com.zalvaza.himabu.R;
import com.zalvaza.himabu.ViewIds;
import com.zalvaza.himabu.account.SessionManager;
import com.zalvaza.himabu.main.MainActivity;
import com.zalvaza.himabu.passcode.PasscodeActivity;
import com.zalvaza.himabu.photobooks.PhotoBooksActivity;
import com.zalvaza.himabu.setting.activity.AccountSettingActivity;
import com.zalvaza.himabu.setting.activity.AppIconSettingActivity;
import com.zalvaza.himabu.setting.activity.AppSettingActivity;
import com.zalvaza.himabu.setting.activity.DataDeletionSettingActivity;
import com.zalvaza.himabu.setting.activity.NotificationSettingActivity;
import com.zalvaza.himabu.setting.activity.UserManageSettingActivity;
import com.zalvaza.himabu.follow.activity.FollowActivity;
import com.zalvaza.himabu.setting.activity.InformationSettingActivity;
import com.zalvaza.himabu.setting.activity.LanguageSettingActivity;
import com.zalvaza.himabu.setting.activity.PrivacySettingActivity;
import com.zalvaza.himabu.setting.activity.SettingActivity;
import com.zalvaza.himabu.util.LauncherIconManager;
import com.zalvaza.himabu.vip.VipActivity;
import com.zalvaza.himabu.web.WebActivity;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Collection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import stubs.server.ChatDesk;
import stubs.server.PostFixtures;
import stubs.server.SettingsDesk;

/** The settings, from the profile tab's menu, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends ServerTest {
    private static SettingsDesk desk;

    @BeforeClass public static void prepareServer() throws Exception {
        desk = new SettingsDesk(server);
        // Two comma-separated texts, which the settings home is expected to show as tips one after
        // the other.
        server.settings().flags.put("bot_texts", "Say hi to a classmate,Post what you are up to");
    }

    /** The profile tab's menu -> settings. */
    private static ActivityController<SettingActivity> openSettings(MainActivity main) {
        ((BottomNavigationView) main.findViewById(ViewIds.bottomNavigationView)).setSelectedItemId(4);
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_setting));
        // Returned as a controller so a caller can drive the settings screen's lifecycle; most
        // callers take get() at once.
        return AppDriver.followController(main, SettingActivity.class);
    }

    /** Taps the settings row with this title; the screen it opens. */
    static <T extends Activity> ActivityController<T> openRow(Activity from, int title, Class<T> screen) {
        AppDriver.clickText(from.getWindow().getDecorView(), from.getString(title));
        // Follows the activity the tap started, which is expected to be of the given screen class.
        return AppDriver.followController(from, screen);
    }

    /** The switch of the settings row with this title. */
    static SwitchCompat switchOf(Activity screen, int title) {
        ArrayList<View> found = new ArrayList<>();
        // Collects every view whose text contains the title, since the same title text may appear
        // in more than one place.
        screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(title), View.FIND_VIEWS_WITH_TEXT);
        for (View text : found) {
            // The switch sits in the same row as its title, so it is sought under the title's
            // parent; a matching text outside a switch row finds none and is skipped.
            View toggle = ((View) text.getParent()).findViewById(R.id.switchSwitch);
            if (toggle != null) return (SwitchCompat) toggle;
        }
        throw new AssertionError("no switch row " + screen.getString(title));
    }

    private static ActivityController<AppSettingActivity> openAppSettings(String nickname) {
        // Signs up a new user on each call, so every caller works on its own account.
        SettingActivity settings = openSettings(AppDriver.signUp(nickname).get()).get();
        return openRow(settings, R.string.setting_title_app, AppSettingActivity.class);
    }

    private static String screenTexts(Activity screen) {
        // The screen's shown text gathered into one string, which the asserts search with
        // contains.
        return texts(screen.getWindow().getDecorView());
    }

    @Test public void theSettingsHomeShowsItsRowsRotatesItsTipsAndItsVipHeaderOpensTheVipScreen() {
        SettingActivity settings = openSettings(AppDriver.signUp("Homer").get()).get();
        String shown = screenTexts(settings);
        // Each of these row titles must be on the settings home.
        for (int row : new int[]{R.string.vip_become_vip, R.string.account_setting_title, R.string.setting_title_app,
                R.string.vip_become_vip_short, R.string.setting_title_contact_and_terms, R.string.photo_book_title,
                R.string.setting_title_himabu_review}) {
            assertTrue(settings.getString(row), shown.contains(settings.getString(row)));
        }
        TextView tip = settings.findViewById(R.id.textTip);
        assertEquals("Say hi to a classmate", tip.getText().toString());
        // Five seconds of main-looper time move the tip on to the second text of bot_texts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("Post what you are up to", tip.getText().toString());
        AppDriver.clickText(settings.getWindow().getDecorView(), settings.getString(R.string.vip_become_vip));
        // The VIP row must start the VIP screen.
        assertEquals(VipActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test public void aPrivateAccountAndMutualFollowChatFromThePrivacySettingsReachTheServer() {
        MainActivity main = AppDriver.signUp("Hermit").get();
        long id = AppDriver.get(SessionManager.class).getCurrentUser().getId();
        AccountSettingActivity account =
                openRow(openSettings(main).get(), R.string.account_setting_title, AccountSettingActivity.class).get();
        PrivacySettingActivity privacy =
                openRow(account, R.string.privacy_setting_title, PrivacySettingActivity.class).get();
        // Turning the follow switch on is expected to make the account private on the server.
        switchOf(privacy, R.string.privacy_follow).performClick();
        AppDriver.idleUntil(() -> desk.isPrivate(id));
        assertTrue(desk.isPrivate(id));
        switchOf(privacy, R.string.privacy_mutual_chat).performClick();
        AppDriver.idleUntil(() -> desk.setting(id, "mutual_chat"));
        assertTrue(desk.setting(id, "mutual_chat"));
        // The first switch is still on after the second change, so the second click did not reset
        // it.
        assertTrue(switchOf(privacy, R.string.privacy_follow).isChecked());
    }

    /** The row of the main screen's same-age timeline that shows this text, laid out as on a screen. */
    private static View timelineRow(MainActivity main, String text) {
        ((BottomNavigationView) main.findViewById(ViewIds.bottomNavigationView)).setSelectedItemId(0);
        // The timeline fragment's tab at index 1 is the list searched for the post.
        Fragment same = main.findTimelineFragment().getTabFragment(1);
        RecyclerView list = same.requireView().findViewById(ViewIds.recycleView);
        AppDriver.idleUntil(() -> texts(list).contains(text));
        // Measured and laid out at 1080 by 4000 pixels so the list has rows to search and click;
        // without a layout pass its children need not exist.
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The whole row is returned, so callers can click a view inside it by id.
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }

    @Test public void effectSoundsTurnedOffInTheAppSettingsNoLongerPlay() {
        PostFixtures fx = new PostFixtures(server);
        long post = fx.post(fx.user("Singer"), "a song for the class");
        MainActivity main = AppDriver.signUp("Quiet").get();
        long me = AppDriver.get(SessionManager.class).getCurrentUser().getId();
        int[] played = {0};
        // Counts every media source the player prepares; each effect sound played is expected to
        // pass through here once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played[0]++;
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        View row = timelineRow(main, "a song for the class");
        // Reset after the timeline is shown so only the like's own sound counts.
        played[0] = 0;
        AppDriver.click(row, R.id.viewLike);
        assertEquals(1, played[0]);
        // A second tap takes the like back, and waiting until the server shows it unliked lets the
        // later like be a fresh one.
        AppDriver.click(timelineRow(main, "a song for the class"), R.id.viewLike);
        AppDriver.idleUntil(() -> !fx.liked(post, me));

        AppSettingActivity app = openRow(openSettings(main).get(), R.string.setting_title_app, AppSettingActivity.class).get();
        SwitchCompat sound = switchOf(app, R.string.setting_effect_sound);
        assertTrue(sound.isChecked());
        // Turns effect sounds off; finishing the settings screen then returns to the main screen
        // for the timeline.
        sound.performClick();
        app.finish();
        row = timelineRow(main, "a song for the class");
        played[0] = 0;
        // The like still reaches the server, but no sound is prepared: zero plays.
        AppDriver.click(row, R.id.viewLike);
        AppDriver.idleUntil(() -> fx.liked(post, me));
        assertTrue(fx.liked(post, me));
        assertEquals(0, played[0]);
    }

    /**
     * AppCompat keeps the delegate of every activity not destroyed in one static set, and a night-mode change
     * recreates them all: the activities of earlier tests (other applications, never destroyed) leave it first.
     */
    private static void forgetEarlierTestsActivities() throws ReflectiveOperationException {
        // Reflection on AppCompat's private fields: the static set of weak references to
        // delegates, and each delegate's host activity.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        Field host = Class.forName("androidx.appcompat.app.AppCompatDelegateImpl").getDeclaredField("mHost");
        host.setAccessible(true);
        Collection<?> all = (Collection<?>) delegates.get(null);
        // Iterates over a copy so entries can be removed from the live set without a
        // ConcurrentModificationException.
        for (Object ref : new ArrayList<>(all)) {
            Object delegate = ((WeakReference<?>) ref).get();
            // A cleared reference yields a null delegate and so a null activity, which the next
            // check also removes.
            Object activity = delegate == null ? null : host.get(delegate);
            // Keeps only activities of the current test's application; any other host, or none, is
            // dropped.
            if (!(activity instanceof Activity) || ((Activity) activity).getApplication() != RuntimeEnvironment.getApplication()) {
                all.remove(ref);
            }
        }
    }

    @Test public void theDarkThemeSetInTheAppSettingsIsTheWholeAppsTheme() throws ReflectiveOperationException {
        ActivityController<AppSettingActivity> app = openAppSettings("Owl");
        // Cleared right before the switch so the night-mode change recreates only this test's
        // activities.
        forgetEarlierTestsActivities();
        try {
            switchOnAndOff(app);
        } finally {
            // the process-wide night mode as every other test expects it, should this one fail
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    private static void switchOnAndOff(ActivityController<AppSettingActivity> app) {
        // The click changes the night mode; idling lets the resulting recreation run before the
        // screen is read again through the controller.
        switchOf(app.get(), R.string.setting_dark_theme).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppSettingActivity shown = app.get();
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                shown.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        // The bg color must resolve to its night value once the mode is on.
        assertEquals(0xFF121212, shown.getColor(R.color.bg));
        assertTrue(switchOf(shown, R.string.setting_dark_theme).isChecked());
        // and off again: the app is light as before (AppCompat's night mode is one for the whole process)
        switchOf(shown, R.string.setting_dark_theme).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With night mode off the bg color must be back to its day value.
        assertEquals(0xFFFAFAFA, app.get().getColor(R.color.bg));
    }
    @Test public void theAppIconStaysTheNormalOneForAUserWhoIsNotVip() {
        AppSettingActivity app = openAppSettings("Plain").get();
        AppIconSettingActivity icons = openRow(app, R.string.app_icon_title, AppIconSettingActivity.class).get();
        // Waits for the icon list to show the VIP icon's row before searching it.
        AppDriver.idleUntil(() -> screenTexts(icons).contains(icons.getString(R.string.app_icon_vip_1)));
        ArrayList<View> rows = new ArrayList<>();
        // Finds the VIP icon's title; its parent row holds the apply button clicked next.
        icons.getWindow().getDecorView().findViewsWithText(rows, icons.getString(R.string.app_icon_vip_1), View.FIND_VIEWS_WITH_TEXT);
        ((View) rows.get(0).getParent()).findViewById(R.id.buttonApply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A user who is not VIP gets the VIP feature dialog instead of the icon change.
        assertTrue(dialogTexts(), dialogTexts().contains(icons.getString(R.string.vip_alert_feature_title)));
        AppDriver.clickDialogButton(icons.getString(R.string.vip_become_vip));
        assertEquals(VipActivity.class.getName(), shadowOf(icons).getNextStartedActivity().getComponent().getClassName());
        // Neither launcher component changes: the normal one stays enabled and the VIP one
        // disabled.
        assertTrue(LauncherIconManager.INSTANCE.isComponentEnabled(icons, "com.zalvaza.himabu.launcher_normal"));
        assertFalse(LauncherIconManager.INSTANCE.isComponentEnabled(icons, "com.zalvaza.himabu.launcher_vip"));
    }

    @Test public void japaneseChosenInTheLanguageSettingsRecreatesTheScreensInJapanese() {
        ActivityController<AppSettingActivity> app = openAppSettings("Polyglot");
        LanguageSettingActivity language = openRow(app.get(), R.string.setting_language, LanguageSettingActivity.class).get();
        AppDriver.clickText(language.getWindow().getDecorView(), "日本語");
        AppDriver.clickMenuItem(language, language.getString(R.string.common_apply));
        assertTrue(language.isFinishing());
        // The choice is stored as the language code before the app settings screen comes back.
        assertEquals("ja", AppDriver.get(AppPreferences.class).getAppLanguage());
        // Resuming the app settings screen after the language screen finishes lets it pick up the
        // new language.
        app.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = screenTexts(app.get());
        // Both row titles of the app settings screen must now show in Japanese.
        assertTrue(shown, shown.contains("アプリアイコン") && shown.contains("言語"));
    }

    @Test public void theTermsFromTheContactAndTermsOpenTheServersPageInTheWebScreen() {
        // The stub server is given this page body to serve under web/terms.
        desk.page("terms", "Terms of use", "Revised: be kind to each other.");
        SettingActivity settings = openSettings(AppDriver.signUp("Reader").get()).get();
        InformationSettingActivity info =
                openRow(settings, R.string.setting_title_contact_and_terms, InformationSettingActivity.class).get();
        WebActivity web = openRow(info, R.string.terms_title, WebActivity.class).get();
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(server.url() + "web/terms", url);
        // Beyond the URL, the page behind it must carry the text given to the stub.
        assertTrue(fetch(url).contains("Revised: be kind to each other."));
    }

    private static String fetch(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * PNG bytes decoded once at class load, used as the photo book's image on the stub server.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    @Test public void thePhotoBooksListTheServersBooksAndOpenOneInTheirDialog() {
        desk.photoBook("Summer camp", "Photos from the summer camp", PNG);
        SettingActivity settings = openSettings(AppDriver.signUp("Album").get()).get();
        PhotoBooksActivity books = openRow(settings, R.string.photo_book_title, PhotoBooksActivity.class).get();
        Fragment list = AppDriver.fragment(books, "photo_books_fragment");
        AppDriver.idleUntil(() -> texts(list.requireView()).contains("Summer camp"));
        AppDriver.clickText(list.requireView(), "Summer camp");
        // The dialog fragment is looked up by tag in the list fragment's child manager, where it
        // is expected to be shown.
        Fragment dialog = list.getChildFragmentManager().findFragmentByTag("photo_books_dialog");
        AppDriver.idleUntil(() -> dialogTexts().contains("Photos from the summer camp"));
        assertTrue(dialogTexts(), dialogTexts().contains("Photos from the summer camp"));
        assertTrue(dialog.isAdded());
    }

    /** Types a code on the passcode screen's keypad and lets its dots' animation end. */
    private static void enter(Activity passcode, String code) {
        // Each digit is tapped on the keypad by the key's text.
        for (char digit : code.toCharArray()) {
            AppDriver.clickText(passcode.getWindow().getDecorView(), String.valueOf(digit));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test public void aPasscodeSetInThePrivacySettingsIsAskedForOnReturnAfterTheTimeout() {
        MainActivity main = AppDriver.signUp("Locker").get();
        AccountSettingActivity account =
                openRow(openSettings(main).get(), R.string.account_setting_title, AccountSettingActivity.class).get();
        ActivityController<PrivacySettingActivity> privacy =
                openRow(account, R.string.privacy_setting_title, PrivacySettingActivity.class);
        // Turning the passcode on is expected to open the passcode screen to set one.
        switchOf(privacy.get(), R.string.privacy_passcode).performClick();
        // The privacy screen is paused before the new screen is followed and stopped after, the
        // order Android uses when one activity covers another.
        privacy.pause();
        ActivityController<PasscodeActivity> set = AppDriver.followController(privacy.get(), PasscodeActivity.class);
        privacy.stop();
        enter(set.get(), "1234");
        // A confirmation that differs from the first entry must show the not-match error and let
        // entry start over.
        enter(set.get(), "4321");
        assertEquals(set.get().getString(R.string.passcode_error_not_match),
                ((TextView) set.get().findViewById(R.id.errorTextView)).getText().toString());
        enter(set.get(), "1234");
        enter(set.get(), "1234");
        // Two equal entries set the passcode and close the screen.
        assertTrue(set.get().isFinishing());
        set.pause();
        // The privacy screen returns to the front before the finished passcode screen is stopped
        // and destroyed, again in Android's order.
        privacy.restart().resume();
        set.stop().destroy();
        assertTrue(switchOf(privacy.get(), R.string.privacy_passcode).isChecked());

        privacy.pause().stop();
        // Six seconds in the background, which the test expects to be past the lock timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        privacy.restart().resume();
        // Returning to the privacy screen must start the passcode screen to unlock.
        Activity lock = AppDriver.follow(privacy.get(), PasscodeActivity.class);
        enter(lock, "1111");
        // A wrong code shows the invalid error and leaves the lock open for another try.
        assertEquals(lock.getString(R.string.passcode_error_invalid),
                ((TextView) lock.findViewById(R.id.errorTextView)).getText().toString());
        enter(lock, "1234");
        assertTrue(lock.isFinishing());
    }

    @Test public void aPasscodeChangeGoesOnAfterAMismatchedConfirmationAndStoresTheNewPasscode() {
        AccountSettingActivity account = openAccountSettings("Changer");
        AppPreferences prefs = AppDriver.get(AppPreferences.class);
        // The passcode is set straight in preferences, so the change row has a current code to
        // check.
        prefs.setPasscodeEnabled(true);
        prefs.setPasscode("1234");
        PrivacySettingActivity privacy = openRow(account, R.string.privacy_setting_title, PrivacySettingActivity.class).get();
        Activity change = openRow(privacy, R.string.passcode_change, PasscodeActivity.class).get();
        // First the current code, then the new one twice; 5678 followed by 8765 does not match.
        enter(change, "1234");
        enter(change, "5678");
        enter(change, "8765");
        assertEquals(change.getString(R.string.passcode_error_not_match),
                ((TextView) change.findViewById(R.id.errorTextView)).getText().toString());
        enter(change, "5678");
        enter(change, "5678");
        assertTrue(change.isFinishing());
        // The new code must be stored after the retried confirmation.
        assertEquals("5678", prefs.getPasscode());
    }

    /** Settings -> account and privacy, for a freshly signed-up user. */
    private static AccountSettingActivity openAccountSettings(String nickname) {
        return openRow(openSettings(AppDriver.signUp(nickname).get()).get(), R.string.account_setting_title,
                AccountSettingActivity.class).get();
    }

    private static long me() {
        return AppDriver.get(SessionManager.class).getCurrentUser().getId();
    }

    @Test public void chatNotificationsTurnedOffInTheNotificationSettingsAreNoLongerPushed() {
        AccountSettingActivity account = openAccountSettings("Sleeper");
        long me = me();
        ChatDesk others = new ChatDesk(server);
        // A chat from another user must be pushed while chat notifications are still on.
        others.say(others.newUser("Early Bird", false), me, "good morning");
        assertTrue(server.pushesTo(me).toString().contains("good morning"));
        NotificationSettingActivity notifications =
                openRow(account, R.string.notification_setting_title, NotificationSettingActivity.class).get();
        String chatRow = notifications.getString(R.string.notification_when_chat);
        AppDriver.idleUntil(() -> screenTexts(notifications).contains(chatRow));
        SwitchCompat chat = switchOf(notifications, R.string.notification_when_chat);
        assertTrue(chat.isChecked());
        chat.performClick();
        // Waits until the server stores chat notifications as off.
        AppDriver.idleUntil(() -> !desk.setting(me, "chat"));
        assertFalse(desk.setting(me, "chat"));
        others.say(others.newUser("Night Owl", false), me, "are you awake?");
        // With the setting off on the server, a new chat to this user must produce no push.
        assertFalse(server.pushesTo(me).toString().contains("are you awake?"));
    }

    @Test public void deleteAllPostsFromTheDataDeletionSettingsEmptiesMyPostsOnTheServer() {
        AccountSettingActivity account = openAccountSettings("Tidy");
        PostFixtures fx = new PostFixtures(server);
        // Two posts created on the server for the signed-up user, which the deletion must remove.
        fx.post(me(), "an old post");
        fx.post(me(), "another old post");
        DataDeletionSettingActivity deletion =
                openRow(account, R.string.setting_title_data_deletion, DataDeletionSettingActivity.class).get();
        AppDriver.clickText(deletion.getWindow().getDecorView(), deletion.getString(R.string.data_deletion_delete_all_posts));
        // Confirms in the dialog through the button found by this text.
        AppDriver.clickDialogButton(deletion.getString(R.string.data_deletion_delete_all_posts_confirm_title));
        String done = deletion.getString(R.string.data_deletion_delete_posts_confirm_success_title);
        AppDriver.idleUntil(() -> dialogTexts().contains(done));
        assertTrue(dialogTexts(), dialogTexts().contains(done));
        assertTrue(fx.texts(me()).isEmpty());
    }

    @Test public void theFollowerListFromTheUserManagementShowsWhoFollowsMe() {
        AccountSettingActivity account = openAccountSettings("Popular");
        // A follower is added on the server after sign-up; the follower list must show its name
        // once loaded.
        server.followedBy(me(), "Devoted Fan");
        UserManageSettingActivity users =
                openRow(account, R.string.setting_title_user_management, UserManageSettingActivity.class).get();
        FollowActivity followers = openRow(users, R.string.common_follower_list, FollowActivity.class).get();
        AppDriver.idleUntil(() -> screenTexts(followers).contains("Devoted Fan"));
        assertTrue(screenTexts(followers), screenTexts(followers).contains("Devoted Fan"));
    }
}
