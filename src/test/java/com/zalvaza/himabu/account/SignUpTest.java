package com.zalvaza.himabu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.ViewIds;
import com.zalvaza.himabu.account.activity.LoginActivity;
import com.zalvaza.himabu.AppPreferences;
import com.zalvaza.himabu.main.MainActivity;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import stubs.server.Accounts;
import stubs.server.StubServer;

/** Account jobs from the login screen against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    private static StubServer server;

    @BeforeClass public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("himabu.serverUrl", server.url());
    }

    @AfterClass public static void stopServer() {
        server.stop();
        System.clearProperty("himabu.serverUrl");
    }

    @Test public void signUpLandsInTheMainScreenAsTheNewUser() {
        MainActivity main = AppDriver.signUp("Tester").get();
        assertFalse(main.isFinishing());
        SessionManager account = AppDriver.get(SessionManager.class);
        assertEquals("Tester", account.getCurrentUser().getNickname());
        assertTrue(AppDriver.get(AppPreferences.class).isLoggedIn());
    }

    /** The login screen's login dialog, opened from a fresh install. */
    private static LoginActivity openLoginDialog() {
        Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = AppDriver.follow(launcher, LoginActivity.class);
        AppDriver.idleUntil(() -> false);
        AppDriver.click(login.getWindow().getDecorView(), ViewIds.textLogin);
        return login;
    }

    private static View loginDialog(LoginActivity login) {
        return AppDriver.fragment(login, "login_dialog").requireView();
    }

    @Test public void logInWithEmailAndPasswordFromTheLoginDialog() {
        long id = Accounts.create(server, "Mailer", "mailer@example.com", "secret12");
        LoginActivity login = openLoginDialog();
        View dialog = loginDialog(login);
        AppDriver.click(dialog, ViewIds.buttonMail);
        ((EditText) dialog.findViewById(ViewIds.editMail)).setText("mailer@example.com");
        ((EditText) dialog.findViewById(ViewIds.editPass)).setText("secret12");
        AppDriver.click(dialog, ViewIds.buttonMailLogin);
        AppDriver.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        AppDriver.follow(login, MainActivity.class);
        assertEquals(id, AppDriver.get(SessionManager.class).getCurrentUser().getId());
        assertTrue(AppDriver.get(AppPreferences.class).isLoggedIn());
    }

    @Test public void aWrongPasswordShowsTheServersMessage() {
        Accounts.create(server, "Mailer2", "mailer2@example.com", "secret12");
        LoginActivity login = openLoginDialog();
        View dialog = loginDialog(login);
        AppDriver.click(dialog, ViewIds.buttonMail);
        ((EditText) dialog.findViewById(ViewIds.editMail)).setText("mailer2@example.com");
        ((EditText) dialog.findViewById(ViewIds.editPass)).setText("wrong-one");
        AppDriver.click(dialog, ViewIds.buttonMailLogin);
        AppDriver.idleUntil(() -> AppDriver.dialogTexts().contains("password"));
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains("password"));
        assertFalse(AppDriver.get(AppPreferences.class).isLoggedIn());
    }
}
