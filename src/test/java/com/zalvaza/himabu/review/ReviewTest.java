/*
 * Drives the review screens end to end under Robolectric against a stub server. ProfileFixtures
 * and ReportDesk create users and reviews on the server side, and the same desk is then read back
 * to check what the app sent. Each test signs up a fresh user, walks the UI by taps through
 * AppDriver and helpers shared from other test classes, and waits with idleUntil for a dialog text
 * or a server state before asserting. The asserts expect the desk to render a review as the
 * author's id, a space, the text and, once approved, " (approved)".
 */
package com.zalvaza.himabu.review;

import static com.zalvaza.himabu.AppDriver.dialogTexts;
import static com.zalvaza.himabu.profile.FollowSearchTest.confirm;
import static com.zalvaza.himabu.profile.FollowSearchTest.openProfileFromSearch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zalvaza.himabu.AppDriver.texts;
import static com.zalvaza.himabu.profile.FollowSearchTest.clickContaining;
import static com.zalvaza.himabu.profile.FollowSearchTest.notificationsTab;
import static com.zalvaza.himabu.report.ReportTest.openSettings;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import com.zalvaza.himabu.ServerTest;
import com.zalvaza.himabu.review.activity.ReviewActivity;
import com.zalvaza.himabu.review.activity.ReviewManagementActivity;
import com.zalvaza.himabu.review.deletion.ReviewDeletionActivity;
import com.zalvaza.himabu.setting.activity.AccountSettingActivity;
import com.zalvaza.himabu.setting.activity.ReviewSettingActivity;
import com.zalvaza.himabu.setting.activity.SettingActivity;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.R;
import com.zalvaza.himabu.ViewIds;
import com.zalvaza.himabu.account.SessionManager;
import com.zalvaza.himabu.main.MainActivity;
import com.zalvaza.himabu.profile.activity.ProfileActivity;
import com.zalvaza.himabu.review.activity.CreateUserReviewActivity;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.server.ProfileFixtures;
import stubs.server.ReportDesk;

/** Reviews ("letters") about users: written from a profile, approved or deleted by their subject. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest extends ServerTest {
    private static ProfileFixtures fixtures;
    private static ReportDesk desk;

    /**
     * Built once for the class on the server inherited from ServerTest, so every test shares the
     * same desks and creates its own users to stay apart.
     */
    @BeforeClass public static void prepareServer() throws Exception {
        fixtures = new ProfileFixtures(server);
        desk = new ReportDesk(server);
    }

    @Test public void writeAReviewFromAProfile() throws InterruptedException {
        long other = fixtures.user("Sana", "", false);
        MainActivity main = AppDriver.signUp("Tomo").get();
        long me = AppDriver.get(SessionManager.class).getCurrentUser().getId();
        ProfileActivity profile = openProfileFromSearch(main, "Sana");
        profile.findViewById(ViewIds.letterFab).performClick();
        CreateUserReviewActivity write = AppDriver.follow(profile, CreateUserReviewActivity.class);
        EditText text = write.findViewById(ViewIds.text);
        // This first text is expected to be refused with the banned-word dialog, and nothing may
        // reach the server for it.
        text.setText("うざい");
        AppDriver.click(write.getWindow().getDecorView(), ViewIds.sendButton);
        AppDriver.idleUntil(() -> dialogTexts().contains(write.getString(R.string.common_text_ban_word)));
        assertTrue(dialogTexts(), dialogTexts().contains(write.getString(R.string.common_text_ban_word)));
        // The refused send left no review about the other user on the server.
        assertEquals(List.of(), desk.reviewsAbout(other));
        Thread.sleep(1100); // the button ignores a second tap within a second
        text.setText("always kind to everyone");
        AppDriver.click(write.getWindow().getDecorView(), ViewIds.sendButton);
        String sent = write.getString(R.string.review_alert_description, "Sana");
        AppDriver.idleUntil(() -> dialogTexts().contains(sent));
        // A review written by user 42 with this text would read "42 always kind to everyone" on
        // the desk.
        assertEquals(dialogTexts(), List.of(me + " always kind to everyone"), desk.reviewsAbout(other));
        // Closing the sent dialog is what should finish the write screen.
        confirm();
        assertTrue(write.isFinishing());
    }

    @Test public void approveAPendingReviewFromTheNotifications() {
        long other = fixtures.user("Mika", "", false);
        MainActivity main = AppDriver.signUp("Nori").get();
        long me = AppDriver.get(SessionManager.class).getCurrentUser().getId();
        // Plants a pending review by the other user about the signed-up user, which the
        // notifications tab is then expected to list under the author's name.
        desk.review(other, me, "great friend");
        View tab = notificationsTab(main, "Mika");
        clickContaining(tab, "Mika");
        ReviewActivity pending = AppDriver.follow(main, ReviewActivity.class);
        View root = pending.getWindow().getDecorView();
        AppDriver.idleUntil(() -> texts(root).contains("great friend"));
        AppDriver.click(root, R.id.action_accept);
        // Waits on the server rather than the screen, since acceptance shows only as the approved
        // marker in the desk's rendering.
        AppDriver.idleUntil(() -> desk.reviewsAbout(me).equals(List.of(other + " great friend (approved)")));
        assertEquals(List.of(other + " great friend (approved)"), desk.reviewsAbout(me));
    }

    @Test public void deleteAReceivedReviewInTheReviewManagement() {
        long other = fixtures.user("Hana", "", false);
        MainActivity main = AppDriver.signUp("Yuki").get();
        long me = AppDriver.get(SessionManager.class).getCurrentUser().getId();
        // Approved up front so the review appears in the review management list.
        desk.approve(desk.review(other, me, "funny stories"));
        SettingActivity settings = openSettings(main);
        AppDriver.clickText(settings.getWindow().getDecorView(), settings.getString(R.string.account_setting_title));
        AccountSettingActivity account = AppDriver.follow(settings, AccountSettingActivity.class);
        AppDriver.clickText(account.getWindow().getDecorView(), account.getString(R.string.setting_title_review_management));
        ReviewManagementActivity management = AppDriver.follow(account, ReviewManagementActivity.class);
        AppDriver.idleUntil(() -> texts(management.getWindow().getDecorView()).contains("funny stories"));
        AppDriver.clickMenuItem(management, management.getString(R.string.review_deletion_edit));
        ReviewDeletionActivity deletion = AppDriver.follow(management, ReviewDeletionActivity.class);
        View root = deletion.getWindow().getDecorView();
        AppDriver.idleUntil(() -> texts(root).contains("funny stories"));
        // Selects the one review; the delete menu item's title then carries the selection count,
        // here "(1)".
        AppDriver.click(root, ViewIds.clickableView);
        AppDriver.clickMenuItem(deletion, deletion.getString(R.string.common_delete) + "(1)");
        String deleted = deletion.getString(R.string.review_deletion_deleted);
        AppDriver.idleUntil(() -> dialogTexts().contains(deleted));
        assertEquals(List.of(), desk.reviewsAbout(me));
        assertTrue(dialogTexts(), dialogTexts().contains(deleted));
    }

    @Test public void rateAndShareTheAppFromTheSettings() {
        MainActivity main = AppDriver.signUp("Aya").get();
        SettingActivity settings = openSettings(main);
        AppDriver.clickText(settings.getWindow().getDecorView(), settings.getString(R.string.setting_title_himabu_review));
        ReviewSettingActivity review = AppDriver.follow(settings, ReviewSettingActivity.class);
        View root = review.getWindow().getDecorView();
        AppDriver.clickText(root, review.getString(R.string.review_in_store));
        // The store row must start a market URI built from this app's own package name.
        Intent store = shadowOf(review).getNextStartedActivity();
        assertEquals("market://details?id=" + review.getPackageName(), store.getDataString());
        AppDriver.clickText(root, review.getString(R.string.review_share_to_friends));
        // Sharing goes through a chooser whose wrapped ACTION_SEND intent must carry a non-empty
        // text.
        Intent chooser = shadowOf(review).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), !share.getStringExtra(Intent.EXTRA_TEXT).isEmpty());
    }
}
