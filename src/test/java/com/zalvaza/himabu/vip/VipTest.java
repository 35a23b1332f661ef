/*
 * Runs the app's VIP and penalty flows under Robolectric against the stub server held by the
 * ServerTest base, driving screens through AppDriver and checking both the app's local user and
 * the server's record. Purchases go through buyVip, which installs PaidBilling before opening the
 * VIP screen from the settings. Clock jumps go through TimeUtil's time provider, either by
 * leaveAndReturn's six-minute steps or by a full day, and timeRuns restores the real clock after
 * each test. Rewarded videos come from ShadowRewardedVideoAds.
 */
package com.zalvaza.himabu.vip;

import static com.zalvaza.himabu.AppDriver.dialogTexts;
import static com.zalvaza.himabu.AppDriver.me;
import static com.zalvaza.himabu.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import androidx.recyclerview.widget.RecyclerView;
import app.device.TimeUtil;
import com.crashlytics.android.answers.Answers;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvaza.himabu.ServerTest;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.AppPreferences;
import com.zalvaza.himabu.R;
import com.zalvaza.himabu.ViewIds;
import com.zalvaza.himabu.account.SessionManager;
import com.zalvaza.himabu.ads.AdsManager;
import com.zalvaza.himabu.chat.activity.ChatActivity;
import com.zalvaza.himabu.data.DefaultRealmStore;
import com.zalvaza.himabu.model.realm.BanWord;
import com.zalvaza.himabu.ban.activity.TemporaryBannedActivity;
import com.zalvaza.himabu.main.StartTest;
import com.zalvaza.himabu.penalty.BanState;
import com.zalvaza.himabu.main.MainActivity;
import com.zalvaza.himabu.setting.activity.AppIconSettingActivity;
import com.zalvaza.himabu.setting.activity.AppSettingActivity;
import com.zalvaza.himabu.setting.activity.SettingActivity;
import io.repro.android.Repro;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.Accounts;
import stubs.server.ChatDesk;
import stubs.server.PlayStore;

/** The VIP screen against the stub server: buying goes through the billing helper, which answers unpaid here. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRewardedVideoAds.class)
public class VipTest extends ServerTest {
    /**
     * TimeUtil.INSTANCE outlives a test, so without this reset a shifted clock or a left-over away
     * would carry into the next test.
     */
    @After public void timeRuns() {
        TimeUtil.INSTANCE.setTimeProvider(System::currentTimeMillis);
        away = 0;
    }

    /**
     * Total shift of the clock in the current test: each leaveAndReturn adds six minutes, so the
     * first call shifts 360,000 ms and the second 720,000 ms.
     */
    private static long away;

    /** The user leaves the screen for six minutes and comes back (the app then refreshes the user). */
    private static void leaveAndReturn(ActivityController<?> screen) {
        screen.pause();
        // Adds to away and keeps the new total in a local, because the lambda below needs a value
        // that no later call can change.
        long shift = away += 6 * 60_000;
        TimeUtil.INSTANCE.setTimeProvider(() -> System.currentTimeMillis() + shift);
        screen.resume();
    }

    private static ActivityController<SettingActivity> openSettings(MainActivity main) {
        ((BottomNavigationView) main.findViewById(ViewIds.bottomNavigationView)).setSelectedItemId(4);
        // clickMenuItem is true only when the activity handled the item, so a missing settings
        // action fails here.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_setting));
        return AppDriver.followController(main, SettingActivity.class);
    }

    private static boolean localVip() {
        // The VIP flag as the app holds it for the signed-in user; PlayStore.isVip gives the
        // server's side.
        return AppDriver.get(SessionManager.class).getCurrentUser().getVip();
    }

    /** A new user buys VIP on the VIP screen (from the settings header), the store taking the payment. */
    private static VipActivity buyVip(String nickname, ActivityController<SettingActivity>[] settingsOut) {
        MainActivity main = AppDriver.signUp(nickname).get();
        // Installed before the settings open, so the VIP screen's purchase is answered as paid.
        PaidBilling.install(server);
        ActivityController<SettingActivity> settings = openSettings(main);
        // A one-element array acts as a second return value; callers that don't need the settings
        // controller pass null.
        if (settingsOut != null) settingsOut[0] = settings;
        AppDriver.clickText(settings.get().getWindow().getDecorView(), main.getString(R.string.vip_become_vip));
        VipActivity vip = AppDriver.follow(settings.get(), VipActivity.class);
        // Paused as it would be behind the VIP screen; callers that come back to it resume it
        // themselves.
        settings.pause();
        AppDriver.idleUntil(() -> vip.findViewById(ViewIds.purchaseButton).isEnabled());
        vip.findViewById(ViewIds.purchaseButton).performClick();
        AppDriver.idleUntil(() -> dialogTexts().contains(vip.getString(R.string.payment_success_message)));
        return vip;
    }

    @SuppressWarnings("unchecked")
    @Test public void vipBoughtOnTheVipScreenIsRecordedByTheServerAndTheUserIsVip() {
        // Java cannot create a generic array directly, hence the raw array and the unchecked
        // suppression.
        ActivityController<SettingActivity>[] settings = new ActivityController[1];
        VipActivity vip = buyVip("Valentin", settings);
        assertTrue(dialogTexts(), dialogTexts().contains(vip.getString(R.string.payment_success_message)));
        assertTrue(PlayStore.isVip(server, me()));
        assertTrue(localVip());
        assertEquals(View.GONE, vip.findViewById(ViewIds.purchaseButton).getVisibility());
        // back on the settings, the header no longer offers VIP
        vip.finish();
        settings[0].resume();
        // The leading newline makes every line start after a newline, the first one included, so
        // wrapping a title in newlines matches it only as a whole line.
        String rows = "\n" + texts(settings[0].get().getWindow().getDecorView());
        assertTrue(rows, rows.contains("\n" + vip.getString(R.string.account_setting_title) + "\n"));
        assertFalse(rows, rows.contains("\n" + vip.getString(R.string.vip_become_vip) + "\n"));
    }

    @SuppressWarnings("unchecked")
    @Test public void aVipIconAppliedOnTheAppIconScreenTurnsTheManifestsNormalLauncherIconOff() {
        ActivityController<SettingActivity>[] settings = new ActivityController[1];
        buyVip("Vincent", settings).finish();
        settings[0].resume();
        SettingActivity screen = settings[0].get();
        AppDriver.clickText(screen.getWindow().getDecorView(), screen.getString(R.string.setting_title_app));
        AppSettingActivity app = AppDriver.follow(screen, AppSettingActivity.class);
        AppDriver.clickText(app.getWindow().getDecorView(), app.getString(R.string.app_icon_title));
        AppIconSettingActivity icons = AppDriver.follow(app, AppIconSettingActivity.class);
        AppDriver.idleUntil(() -> texts(icons.getWindow().getDecorView()).contains(icons.getString(R.string.app_icon_vip_1)));
        ArrayList<View> rows = new ArrayList<>();
        // findViewsWithText gathers the views that show the VIP icon's title; the first one's
        // parent is its row, which holds that icon's apply button.
        icons.getWindow().getDecorView().findViewsWithText(rows, icons.getString(R.string.app_icon_vip_1), View.FIND_VIEWS_WITH_TEXT);
        ((View) rows.get(0).getParent()).findViewById(R.id.buttonApply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The manifest's normal launcher entry must now be disabled in the package manager.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, icons.getPackageManager().getComponentEnabledSetting(
                new ComponentName(icons, "com.zalvaza.himabu.launcher_normal")));
    }

    @Test public void theAppsStartDropsVipWhenTheStoreHasEndedTheSubscription() {
        buyVip("Valerie", null);
        PlayStore.endSubscriptionOf(server, me());
        assertTrue(PlayStore.isVip(server, me())); // the server learns it when the app checks
        // a day later the app's process starts again, with what it kept: its start checks the subscription (once a day)
        TimeUtil.INSTANCE.setTimeProvider(() -> System.currentTimeMillis() + 86_400_000L);
        RuntimeEnvironment.getApplication().onCreate();
        AppDriver.idleUntil(() -> !localVip());
        assertFalse(localVip());
        assertFalse(PlayStore.isVip(server, me()));
    }

    /** From the settings, the user looks at the VIP screen and comes back: the VIP share dialog follows. */
    private static Dialog shareDialogAfterTheVipScreen(ActivityController<SettingActivity> settings) {
        SettingActivity screen = settings.get();
        AppDriver.idleUntil(() -> texts(screen.getWindow().getDecorView()).contains(screen.getString(R.string.vip_become_vip)));
        AppDriver.clickText(screen.getWindow().getDecorView(), screen.getString(R.string.vip_become_vip));
        // The VIP screen is started for a result; only its intent is taken, and the screen itself
        // is never driven.
        Intent vip = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(VipActivity.class.getName(), vip.getComponent().getClassName());
        settings.pause();
        // A canceled result, as when the user backs out without buying, is what the settings get
        // back from the VIP screen.
        shadowOf(screen).receiveResult(vip, Activity.RESULT_CANCELED, null);
        settings.resume();
        // idleFor moves the looper's clock 300 ms ahead, so work the settings post with a delay of
        // up to that length runs before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AppDriver.idleUntil(() -> dialogTexts().contains(screen.getString(R.string.sns_share_vip_title)));
        assertTrue(dialogTexts(), dialogTexts().contains(screen.getString(R.string.sns_share_vip_title)));
        return ShadowDialog.getLatestDialog();
    }

    /** Taps Twitter in the share dialog; the tweet composer opens and the user posts. */
    private static void tweet(SettingActivity screen, Dialog dialog) {
        dialog.findViewById(ViewIds.imageTwitter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The composer is also started for a result, and its intent's data must be a Twitter post
        // link.
        Intent compose = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertTrue(compose.getDataString(), compose.getDataString().startsWith("twitter://post?message="));
        shadowOf(screen).receiveResult(compose, Activity.RESULT_OK, null);
    }

    @Test public void sharingTheAppGivesVipOnceAndASecondClaimIsRefused() {
        ActivityController<MainActivity> main = AppDriver.signUp("Sharon");
        // The server marks the age as verified; the app has no birth date until it refreshes the
        // user.
        Accounts.ageVerified(server, me(), "20050401");
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        // Once a package of that name is installed in the shadow package manager, the app sees
        // Twitter on the device.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(twitter);
        leaveAndReturn(main); // the app learns the verified age
        AppDriver.idleUntil(() -> AppDriver.get(SessionManager.class).getCurrentUser().getBirthDate() != null);
        ActivityController<SettingActivity> settings = openSettings(main.get());
        SettingActivity screen = settings.get();

        tweet(screen, shareDialogAfterTheVipScreen(settings));
        AppDriver.idleUntil(() -> localVip());
        // The share reward is granted on the server, not only in the app.
        assertTrue(PlayStore.isVip(server, me()));
        assertTrue(localVip());
        // The app keeps its own note that the share reward was claimed.
        assertTrue(AppDriver.get(AppPreferences.class).getSnsShareRewardClaimedForVip());

        // the week is over, and the app's record of the claim is gone (as a new login resets the app's preferences)
        PlayStore.vipTimeRunsOut(server, me());
        // With the app's note cleared, only the server can refuse the second claim.
        AppDriver.get(AppPreferences.class).setSnsShareRewardClaimedForVip(false);
        // The earlier return put the clock 6 minutes ahead, so this one makes it 12 and the next
        // one 18, each six minutes after the one before.
        leaveAndReturn(settings);
        AppDriver.idleUntil(() -> !localVip());
        leaveAndReturn(settings);
        tweet(screen, shareDialogAfterTheVipScreen(settings));
        String refused = screen.getString(R.string.error_sns_share_reward_been_taken);
        AppDriver.idleUntil(() -> dialogTexts().contains(refused));
        // Both the message and the code -342 in parentheses must appear in the dialogs.
        assertTrue(dialogTexts(), dialogTexts().contains(refused) && dialogTexts().contains("(-342)"));
        assertFalse(PlayStore.isVip(server, me()));
    }

    @Test public void aRewardedVideoTakesTenMinutesOffATemporaryBan() {
        ActivityController<MainActivity> main = AppDriver.signUp("Vince");
        // The ban ends a day from now, in epoch seconds, as the server takes it.
        long until = System.currentTimeMillis() / 1000 + 86_400;
        server.ban(me(), until);
        // Coming back after six minutes lets the app learn of the ban.
        StartTest.leaveAndReturn(main, 6 * 60_000);
        AppDriver.idleUntil(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        TemporaryBannedActivity banned = AppDriver.follow(main.get(), TemporaryBannedActivity.class);
        String removePenalty = banned.getString(R.string.gomimushi_alert_remove_penalty);
        AppDriver.idleUntil(() -> dialogTexts().contains(removePenalty));
        BanState ban = AppDriver.get(BanState.class);
        // bannedAt is in milliseconds and the server's end is in seconds: ten minutes off is
        // 600,000 here and 600 there, so an end of now + 86,400 s becomes now + 85,800 s.
        long bannedAt = ban.getBannedAt();
        AppDriver.clickDialogButton(removePenalty);
        ListView choices = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getChildAt(0), 0, 0); // watch a video
        // The shadow's reward is posted and runs only as the looper idles, so the test waits for
        // the new bannedAt.
        AppDriver.idleUntil(() -> ban.getBannedAt() == bannedAt - 600_000);
        assertEquals(bannedAt - 600_000, ban.getBannedAt());
        assertEquals(Long.valueOf(until - 600), Accounts.bannedUntil(server, me()));
        // A day less ten minutes is left, so the ban is still on.
        assertTrue(ban.isBanActive());
    }

    @Test public void aThirdBanWordLockOffersAVideoWhichLiftsTheLockCount() {
        MainActivity main = AppDriver.signUp("Locke").get();
        ChatDesk desk = new ChatDesk(server);
        // A message from another user gives the new user a chat room to open.
        desk.say(desk.newUser("Pal", false), me(), "hi");
        ((BottomNavigationView) main.findViewById(ViewIds.bottomNavigationView)).setSelectedItemId(2);
        RecyclerView rooms = AppDriver.fragment(main, "main_tab_2").requireView().findViewById(ViewIds.recycleView);
        AppDriver.idleUntil(() -> rooms.getChildCount() > 0);
        rooms.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChatActivity chat = AppDriver.follow(main, ChatActivity.class);
        DefaultRealmStore store = AppDriver.get(DefaultRealmStore.class);
        // Waits until banned words are in the local store, then sends the first one.
        AppDriver.idleUntil(() -> !store.findAll(BanWord.class).isEmpty());
        String word = store.findAll(BanWord.class).get(0).getWord();
        String title = chat.getString(R.string.watch_video_title_cause_account);
        for (int i = 0; i < 3; i++) {
            // Checked before each send, so the offer may come only after the third.
            assertFalse(dialogTexts().contains(title));
            ((EditText) chat.findViewById(ViewIds.messageEditText)).setText("you " + word);
            AppDriver.tap(chat.findViewById(ViewIds.sendButton));
            AppDriver.idleUntil(() -> true);
        }
        AppDriver.idleUntil(() -> dialogTexts().contains(title));
        assertEquals(3, AppDriver.get(AppPreferences.class).getAdsBanWordCount());
        AppDriver.clickDialogButton(chat.getString(R.string.common_play_video));
        AdsManager ads = AppDriver.get(AdsManager.class);
        AppDriver.idleUntil(() -> !ads.isAdMobReady());
        assertFalse(ads.isAdMobReady()); // the video was shown and closed
        // After the reward the ban-word count is back to 0 and the offer is gone.
        assertEquals(0, AppDriver.get(AppPreferences.class).getAdsBanWordCount());
        assertFalse(dialogTexts().contains(title));
    }

    @Test public void aSignUpReachesTheAnalytics() {
        // Answers keeps its events in a static instance, so earlier tests may have logged
        // sign-ups; counting before and after checks for exactly one more.
        int repro = Collections.frequency(reproEvents(), "account_sign_up");
        int answers = Collections.frequency(Answers.getInstance().eventNames(), "account_sign_up");
        AppDriver.signUp("Anna");
        assertEquals(repro + 1, Collections.frequency(reproEvents(), "account_sign_up"));
        assertEquals(answers + 1, Collections.frequency(Answers.getInstance().eventNames(), "account_sign_up"));
        // Repro's user id is the signed-in user's id as text.
        assertEquals(String.valueOf(me()), Repro.getUserID());
    }

    private static List<String> reproEvents() {
        List<String> names = new java.util.ArrayList<>();
        for (Repro.Event event : Repro.getTrackedEvents()) names.add(event.name);
        return names;
    }

    @Test public void buyingVipFromTheSettingsHeaderIsRefusedWithoutTheStore() {
        // Unlike buyVip, this test installs no PaidBilling before opening the VIP screen.
        MainActivity main = AppDriver.signUp("Vivian").get();
        ((BottomNavigationView) main.findViewById(ViewIds.bottomNavigationView)).setSelectedItemId(4);
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_setting));
        SettingActivity settings = AppDriver.follow(main, SettingActivity.class);
        AppDriver.clickText(settings.getWindow().getDecorView(), settings.getString(R.string.vip_become_vip));
        VipActivity vip = AppDriver.follow(settings, VipActivity.class);
        AppDriver.idleUntil(() -> vip.findViewById(ViewIds.purchaseButton).isEnabled());
        vip.findViewById(ViewIds.purchaseButton).performClick();
        AppDriver.idleUntil(() -> dialogTexts().contains(vip.getString(R.string.error_try_again)));
        assertTrue(dialogTexts(), dialogTexts().contains(vip.getString(R.string.error_try_again)));
        assertFalse(AppDriver.get(SessionManager.class).getCurrentUser().getVip());
    }
}
