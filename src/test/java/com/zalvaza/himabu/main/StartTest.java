/*
 * Drives the app's start against the stub server under Robolectric: a fresh launch forwards to the
 * login screen, start-up fills the local store with ban words and group categories, and a
 * signed-up user who leaves and returns meets the maintenance alert, the update prompt or a ban
 * screen as the server settings change. Each scenario changes the shared server settings and then
 * replays a return through leaveAndReturn, which can also shift the app's clock. resetServer puts
 * maintenance, the minimum version and the clock back after every test, so the next one starts
 * from defaults.
 */
package com.zalvaza.himabu.main;

import static com.zalvaza.himabu.AppDriver.dialogTexts;
import static com.zalvaza.himabu.AppDriver.get;
import static com.zalvaza.himabu.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import app.device.TimeUtil;
import com.zalvaza.himabu.ServerTest;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.R;
import com.zalvaza.himabu.ViewIds;
import com.zalvaza.himabu.account.SessionManager;
import com.zalvaza.himabu.account.activity.LoginActivity;
import com.zalvaza.himabu.ban.activity.BannedActivity;
import com.zalvaza.himabu.ban.activity.TemporaryBannedActivity;
import com.zalvaza.himabu.data.DefaultRealmStore;
import com.zalvaza.himabu.model.realm.BanWord;
import com.zalvaza.himabu.model.realm.GroupCategory;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The app's start against the stub server: the login screen, the start-up syncs, maintenance, update and bans. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTest {
    /**
     * Runs after each test because the server settings and the TimeUtil clock outlive a single
     * test; without it a maintenance text, a raised minimum version or a shifted clock would carry
     * into later tests.
     */
    @After public void resetServer() {
        server.settings().maintenance = "";
        server.settings().minimumAppVersion = "0";
        TimeUtil.INSTANCE.setTimeProvider(System::currentTimeMillis);
    }

    /** The user leaves the main screen and comes back to it later. */
    public static void leaveAndReturn(ActivityController<MainActivity> main, long awayMillis) {
        // Takes the activity down to stopped and brings it back through restart, start and resume,
        // so whatever the main screen does on coming back to the foreground runs again.
        main.pause().stop();
        // Shifts the app clock forward by awayMillis before the restart, so the return seems to
        // happen that much later; 0 keeps real time, while the ban tests pass 6 * 60_000, six
        // minutes. The provider stays shifted until resetServer restores it.
        TimeUtil.INSTANCE.setTimeProvider(() -> System.currentTimeMillis() + awayMillis);
        main.restart().start().resume();
    }

    @Test public void newUserIsSentToTheLoginScreenWithItsButtons() {
        // setup() runs create, start and resume; with nobody signed up, the main screen starts the
        // login activity and finishes itself, which the next asserts check.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Builds the login screen from the same intent the main screen sent, so it receives the
        // same extras.
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        TextView signUp = login.findViewById(ViewIds.textSignUp);
        TextView logIn = login.findViewById(ViewIds.textLogin);
        assertTrue(signUp.isShown() && logIn.isShown());
        assertEquals(login.getString(R.string.login_sign_up), signUp.getText().toString());
    }

    @Test public void startUpKeepsBanWordsAndGroupCategories() {
        DefaultRealmStore store = get(DefaultRealmStore.class);
        // Waits until both tables hold rows; the asserts after it repeat the condition, so the
        // test fails on those lines if it was never met.
        idleUntil(() -> !store.findAll(BanWord.class).isEmpty() && !store.findAll(GroupCategory.class).isEmpty());
        assertFalse(store.findAll(BanWord.class).isEmpty());
        assertFalse(store.findAll(GroupCategory.class).isEmpty());
    }

    @Test public void maintenanceShowsTheMaintenanceAlertUntilItEnds() {
        ActivityController<MainActivity> main = AppDriver.signUp("Maintained");
        String alert = main.get().getString(R.string.maintenance_alert_message);
        // A non-empty maintenance text turns maintenance on; the test looks for the app's own
        // alert string, not for this server text.
        server.settings().maintenance = "Closed for work";
        leaveAndReturn(main, 0);
        idleUntil(() -> dialogTexts().contains(alert));
        assertTrue(dialogTexts().contains(alert));

        // An empty text ends maintenance, and the next return must clear the alert.
        server.settings().maintenance = "";
        leaveAndReturn(main, 0);
        idleUntil(() -> !dialogTexts().contains(alert));
        assertFalse(dialogTexts().contains(alert));
    }

    @Test public void aHigherMinimumVersionPromptsForTheUpdate() {
        ActivityController<MainActivity> main = AppDriver.signUp("Outdated");
        server.settings().minimumAppVersion = "99.0";
        leaveAndReturn(main, 0);
        // The first return only lets the app store the server's new minimum in AppPreferences; the
        // test waits for that stored value and returns once more before it looks for the update
        // dialog.
        idleUntil(() -> "99.0".equals(get(com.zalvaza.himabu.AppPreferences.class).getMinimumAppVersionRequired()));
        leaveAndReturn(main, 0);
        assertTrue(dialogTexts().contains(main.get().getString(R.string.app_update_message)));
    }

    @Test public void aBannedUserIsSentToTheBanScreenOnReturn() {
        ActivityController<MainActivity> main = AppDriver.signUp("Banned");
        // A ban whose second argument is 0 is the permanent case here, unlike the temporary-ban
        // test, which passes an end time in seconds.
        server.ban(get(SessionManager.class).getCurrentUser().getId(), 0);
        leaveAndReturn(main, 6 * 60_000);
        // Waits until the main screen has started some activity; follow is then given the ban
        // screen class that activity must be.
        idleUntil(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        AppDriver.follow(main.get(), BannedActivity.class);
    }

    @Test public void aTemporarilyBannedUserGetsTheTemporaryBanScreen() {
        ActivityController<MainActivity> main = AppDriver.signUp("Suspended");
        // The ban ends one day from now: epoch seconds (currentTimeMillis / 1000) plus 86_400
        // seconds, so it is still in force at the return six minutes later.
        server.ban(get(SessionManager.class).getCurrentUser().getId(), System.currentTimeMillis() / 1000 + 86_400);
        leaveAndReturn(main, 6 * 60_000);
        idleUntil(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        AppDriver.follow(main.get(), TemporaryBannedActivity.class);
    }
}
