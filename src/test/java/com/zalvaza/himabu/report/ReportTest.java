/*
 * Robolectric tests of reports, support contact and temporary bans, each driven through the app's
 * own screens against the stub server. ReportDesk reads back the reports the server recorded, and
 * the server itself imposes bans. The fixture helpers are built once per class. The ban tests
 * share temporarilyBanned, which bans a fresh user, moves the app away and back, and returns the
 * ban screen with its dialog showing. timeRuns puts TimeUtil back on the wall clock after every
 * test.
 */
package com.zalvaza.himabu.report;

import static com.zalvaza.himabu.profile.FollowSearchTest.clickMenu;
import static com.zalvaza.himabu.profile.FollowSearchTest.clickText;
import static com.zalvaza.himabu.profile.FollowSearchTest.openProfileFromSearch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;
import static com.zalvaza.himabu.AppDriver.dialogTexts;
import static com.zalvaza.himabu.AppDriver.texts;

import android.content.DialogInterface;
import app.device.TimeUtil;
import com.zalvaza.himabu.ServerTest;
import com.zalvaza.himabu.penalty.BanState;
import com.zalvaza.himabu.ban.activity.TemporaryBannedActivity;
import com.zalvaza.himabu.main.StartTest;
import com.zalvaza.himabu.rule.RuleActivity;
import org.junit.After;
import org.robolectric.android.controller.ActivityController;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import androidx.fragment.app.Fragment;
import com.zalvaza.himabu.post.TimelineTest;
import com.zalvaza.himabu.post.timeline.TimelineFragment;
import stubs.server.PostFixtures;
import androidx.appcompat.app.AlertDialog;
import org.robolectric.shadows.ShadowDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvaza.himabu.HimabuConfig;
import com.zalvaza.himabu.ViewIds;
import com.zalvaza.himabu.setting.activity.InformationSettingActivity;
import com.zalvaza.himabu.setting.activity.SettingActivity;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.R;
import com.zalvaza.himabu.account.SessionManager;
import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog;
import com.zalvaza.himabu.main.MainActivity;
import com.zalvaza.himabu.profile.activity.ProfileActivity;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.server.ProfileFixtures;
import stubs.server.ReportDesk;

/** Reports and contact with support, from the app's own menus against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest extends ServerTest {
    /**
     * The three fixture helpers are created in prepareServer against the same server and shared by
     * every test.
     */
    private static ProfileFixtures fixtures;
    private static ReportDesk desk;
    private static PostFixtures posts;

    @BeforeClass public static void prepareServer() throws Exception {
        fixtures = new ProfileFixtures(server);
        desk = new ReportDesk(server);
        posts = new PostFixtures(server);
    }

    /** The settings, from the main screen's profile tab. */
    public static SettingActivity openSettings(MainActivity main) {
        ((BottomNavigationView) main.findViewById(ViewIds.bottomNavigationView)).setSelectedItemId(4);
        // clickMenuItem returns whether the item was handled, so a missing settings item fails
        // here rather than at the follow.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_setting));
        return AppDriver.follow(main, SettingActivity.class);
    }

    @Test public void contactSupportByMailFromTheSettings() {
        MainActivity main = AppDriver.signUp("Koto").get();
        long me = AppDriver.get(SessionManager.class).getCurrentUser().getId();
        // the device has a mail app and no LINE
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "com.example.mail";
        mailApp.activityInfo.name = "com.example.mail.Compose";
        // Registering it for a mailto SENDTO intent makes the shadow package manager resolve that
        // intent to this app.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
        SettingActivity settings = openSettings(main);
        AppDriver.clickText(settings.getWindow().getDecorView(), settings.getString(R.string.setting_title_contact_and_terms));
        InformationSettingActivity info = AppDriver.follow(settings, InformationSettingActivity.class);
        AppDriver.clickText(info.getWindow().getDecorView(), info.getString(R.string.contact_title));
        // Confirms the contact dialog with its positive button.
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Reads the intent the screen started, without launching anything.
        Intent mail = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The first address in EXTRA_EMAIL must be the support address HimabuConfig holds.
        assertEquals(AppDriver.get(HimabuConfig.class).getSupportEmail(), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body must carry the user id, the nickname and the place label on consecutive lines,
        // in that order.
        assertTrue(body, body.contains("UserID: " + me + "\nUserName: Koto\n" + info.getString(R.string.report_place_settings_contact)));
    }

    @Test public void reportAUserFromTheirProfileMenu() {
        long other = fixtures.user("Yui", "", false);
        MainActivity main = AppDriver.signUp("Ren").get();
        long me = AppDriver.get(SessionManager.class).getCurrentUser().getId();
        ProfileActivity profile = openProfileFromSearch(main, "Yui");
        // The menu item titled account_setting_title opens a bottom sheet added under the tag
        // menu.
        clickMenu(profile, profile.getString(R.string.account_setting_title));
        BottomSheetMenuDialog sheet = (BottomSheetMenuDialog) AppDriver.fragment(profile, "menu");
        clickText(sheet.requireDialog().getWindow().getDecorView(), profile.getString(R.string.profile_menu_report));
        ReportActivity report = AppDriver.follow(profile, ReportActivity.class);
        ((EditText) report.findViewById(R.id.detail)).setText("rude messages");
        // Lets the text change reach the report screen before the send item's state is read.
        AppDriver.idleUntil(() -> true);
        assertFalse("sending needs an e-mail address", report.findViewById(R.id.action_send).isEnabled());
        ((EditText) report.findViewById(R.id.email)).setText("ren@example.com");
        AppDriver.clickMenuItem(report, R.id.action_send);
        // Waits both for the server to record the report and for the report screen to close.
        AppDriver.idleUntil(() -> !desk.reportsOn("users", other).isEmpty() && report.isFinishing());
        List<String> reports = desk.reportsOn("users", other);
        // The expected record lists the reporter id, then 1, the detail, the address and 0. In the
        // post report below, spinner position 1 yields 2 in the same place.
        assertEquals(List.of(me + " 1 rude messages ren@example.com 0"), reports);
        assertTrue(report.isFinishing());
    }

    @Test public void reportAPostFromItsMenu() {
        long author = posts.user("Poster");
        long post = posts.post(author, "buy my stuff now");
        MainActivity main = AppDriver.signUp("Watcher").get();
        long me = AppDriver.get(SessionManager.class).getCurrentUser().getId();
        TimelineFragment timeline = TimelineTest.timelineWith(main, "buy my stuff now");
        // The row's imageOther button opens the post menu as a child fragment tagged menu.
        AppDriver.click(TimelineTest.row(timeline, "buy my stuff now"), R.id.imageOther);
        Fragment menu = timeline.getChildFragmentManager().findFragmentByTag("menu");
        TimelineTest.clickRow(menu.requireView(), main.getString(R.string.post_menu_report));
        ReportActivity report = AppDriver.follow(main, ReportActivity.class);
        // The report screen must quote the post being reported.
        assertTrue(texts(report.getWindow().getDecorView()).contains("buy my stuff now"));
        ((Spinner) report.findViewById(R.id.categorySpinner)).setSelection(1);
        ((EditText) report.findViewById(R.id.email)).setText("watcher@example.com");
        AppDriver.clickMenuItem(report, R.id.action_send);
        AppDriver.idleUntil(() -> !desk.reportsOn("posts", post).isEmpty());
        // No detail is typed, so the record holds an empty field, seen as two spaces between 2 and
        // the address.
        assertEquals(List.of(me + " 2  watcher@example.com 0"), desk.reportsOn("posts", post));
    }

    @After public void timeRuns() {
        // Puts TimeUtil back on the wall clock after each test, so a clock moved during one test
        // does not carry into the next.
        TimeUtil.INSTANCE.setTimeProvider(System::currentTimeMillis);
    }

    /** The temporary ban screen of a user whom the server banned for a day, on their return to the app. */
    private static TemporaryBannedActivity temporarilyBanned(String nickname) {
        ActivityController<MainActivity> main = AppDriver.signUp(nickname);
        // The ban ends a day from now: 86_400 seconds added to the current time in seconds.
        server.ban(AppDriver.get(SessionManager.class).getCurrentUser().getId(), System.currentTimeMillis() / 1000 + 86_400);
        // The app leaves and returns after 6 × 60_000 ms, which is six minutes, and the screen
        // started on return is awaited next.
        StartTest.leaveAndReturn(main, 6 * 60_000);
        AppDriver.idleUntil(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        TemporaryBannedActivity banned = AppDriver.follow(main.get(), TemporaryBannedActivity.class);
        // The ban dialog counts as shown once its remove-penalty button text is present.
        AppDriver.idleUntil(() -> dialogTexts().contains(banned.getString(R.string.gomimushi_alert_remove_penalty)));
        return banned;
    }

    /** Taps the entry showing this text in the list of the latest alert dialog. */
    private static void clickDialogItem(String text) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Entries are cast to CharSequence and compared by content. The child at index i stands
        // for position i only while the list is unscrolled.
        for (int i = 0; i < list.getCount(); i++) {
            if (text.contentEquals((CharSequence) list.getItemAtPosition(i))) {
                list.performItemClick(list.getChildAt(i), i, i);
                AppDriver.idleUntil(() -> true);
                return;
            }
        }
        // No matching entry fails the test.
        throw new AssertionError("no entry " + text);
    }

    @Test public void aTemporaryBanOffersAVideoAndAPaidUnbanWhichTheStoreRefuses() {
        TemporaryBannedActivity banned = temporarilyBanned("Gon");
        // Opens the remove-penalty choices and picks the video, for which the test expects the
        // no-ads message.
        AppDriver.clickDialogButton(banned.getString(R.string.gomimushi_alert_remove_penalty));
        clickDialogItem(banned.getString(R.string.gomimushi_alert_remove_penalty_button_show_ads));
        assertTrue(dialogTexts(), dialogTexts().contains(banned.getString(R.string.gomimushi_alert_no_ads)));
        // Closes that message, then reopens the choices to take the paid way.
        AppDriver.clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        AppDriver.clickDialogButton(banned.getString(R.string.gomimushi_alert_remove_penalty));
        clickDialogItem(banned.getString(R.string.gomimushi_alert_remove_penalty_button_pay_money));
        // Confirms the purchase. The refusal must leave the ban active and the ban screen open.
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppDriver.get(BanState.class).isBanActive());
        assertFalse(banned.isFinishing());
    }

    @Test public void theCommunityRulesOpenFromTheTemporaryBanScreen() {
        TemporaryBannedActivity banned = temporarilyBanned("Kiri");
        // The show-term button of the ban dialog opens the rules screen.
        AppDriver.clickDialogButton(banned.getString(R.string.gomimushi_alert_show_term));
        RuleActivity rules = AppDriver.follow(banned, RuleActivity.class);
        String shown = texts(rules.getWindow().getDecorView());
        // The first entry of himabu_rules must be among the texts the rules screen shows.
        String first = rules.getResources().getStringArray(R.array.himabu_rules)[0];
        assertTrue(shown, shown.contains(first));
    }
}
