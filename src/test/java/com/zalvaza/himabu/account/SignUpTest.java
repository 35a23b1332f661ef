/*
 * Drives the app's account screens under Robolectric against the test server: sign-up and the
 * first-run tutorial; logins by e-mail, Twitter, LINE and an earlier account of this device;
 * account saving and edits; password reset; logout; and deletion. Private helpers go from screen
 * to screen with AppDriver.follow, and each returns the screen the next step needs:
 * openLoginDialog feeds submitMailLogin, then logInWithEmail, then openAccountSettings, and from
 * there openAccountEdit and askToDeleteTheAccount. Accounts creates the server's records up front
 * and reads them back for the asserts. Background work is waited out with AppDriver.idleUntil
 * before any check that depends on it.
 */
package com.zalvaza.himabu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;
import android.content.DialogInterface;
import android.content.Intent;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.linecorp.linesdk.auth.LineAuthenticationActivity;
import com.zalvaza.himabu.ServerTest;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.setting.activity.AccountSettingActivity;
import com.zalvaza.himabu.setting.activity.DataDeletionSettingActivity;
import com.zalvaza.himabu.setting.activity.SettingActivity;
import com.zalvaza.himabu.setting.activity.TermsActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import com.zalvaza.himabu.DeviceInfo;
import com.zalvaza.himabu.R;
import com.zalvaza.himabu.ViewIds;
import com.zalvaza.himabu.account.activity.AccountEditActivity;
import com.zalvaza.himabu.account.activity.AccountInputActivity;
import com.zalvaza.himabu.account.activity.DataTakeoverActivity;
import com.zalvaza.himabu.account.activity.LoginActivity;
import com.zalvaza.himabu.AppPreferences;
import com.zalvaza.himabu.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import stubs.server.Accounts;

/** Account jobs from the login screen against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest extends ServerTest {
    /**
     * Sign-up must end on a main screen that is still running, with the session's user and the
     * stored logged-in flag both set from the one nickname passed in.
     */
    @Test public void signUpLandsInTheMainScreenAsTheNewUser() {
        MainActivity main = AppDriver.signUp("Tester").get();
        assertFalse(main.isFinishing());
        SessionManager account = AppDriver.get(SessionManager.class);
        assertEquals("Tester", account.getCurrentUser().getNickname());
        assertTrue(AppDriver.get(AppPreferences.class).isLoggedIn());
    }

    /**
     * A followable account exists before sign-up, so the tutorial has someone to recommend and
     * follow.
     */
    @Test public void theFirstRunTutorialFollowsTheRecommendedUsersAndWritesAFirstPost() {
        // Star's id is kept to check later that the tutorial's follow went to this account.
        long star = Accounts.popular(server, "Star", -1, 20);
        MainActivity main = AppDriver.signUp("Newcomer").get();
        long id = AppDriver.get(SessionManager.class).getCurrentUser().getId();
        androidx.fragment.app.DialogFragment tutorial =
                (androidx.fragment.app.DialogFragment) AppDriver.fragment(main, "tutorial_dialog");
        // The condition never holds, so this call only lets queued work and time pass before the
        // tutorial's buttons are tapped.
        AppDriver.idleUntil(() -> false);
        // Taps Next four times on the tutorial's own view, the count this test needs to get
        // through the tutorial; the dialog is then expected to close.
        for (int page = 0; page < 4; page++) AppDriver.click(tutorial.requireView(), ViewIds.buttonNext);
        AppDriver.idleUntil(() -> tutorial.getDialog() == null);
        // Comparing with a one-item list checks that the tutorial wrote exactly one post, with the
        // app's first-post text, and nothing else.
        assertEquals(java.util.List.of(main.getString(R.string.first_tutorial_post_text)), Accounts.postTexts(server, id));
        assertEquals(1, Accounts.followingCount(server, id));
        assertTrue(Accounts.follows(server, id, star));
        // The stored flag is cleared, so the tutorial is not shown again on a later start.
        assertFalse(AppDriver.get(AppPreferences.class).getShouldShowTutorial());
    }

    /** The login screen's login dialog, opened from a fresh install. */
    private static LoginActivity openLoginDialog() {
        // A fresh MainActivity with nobody logged in starts the login screen, which follow picks
        // up from the activities it started.
        Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = AppDriver.follow(launcher, LoginActivity.class);
        // The dialog is opened only after the login screen has loaded its users, because a tap
        // before that loads would race the screen's own start-up work.
        AppDriver.idleUntil(() -> !login.getUsers$app().isEmpty());
        AppDriver.click(login.getWindow().getDecorView(), ViewIds.textLogin);
        return login;
    }

    /**
     * The login dialog is a fragment tagged login_dialog; requireView throws if that fragment has
     * no view yet.
     */
    private static View loginDialog(LoginActivity login) {
        return AppDriver.fragment(login, "login_dialog").requireView();
    }

    /** Sends the login dialog's e-mail form with this e-mail and password; the login screen under the dialog. */
    private static LoginActivity submitMailLogin(String email, String password) {
        // The mail button switches the dialog to its e-mail form before the e-mail and password
        // fields are filled and sent.
        LoginActivity login = openLoginDialog();
        View dialog = loginDialog(login);
        AppDriver.click(dialog, ViewIds.buttonMail);
        ((EditText) dialog.findViewById(ViewIds.editMail)).setText(email);
        ((EditText) dialog.findViewById(ViewIds.editPass)).setText(password);
        AppDriver.click(dialog, ViewIds.buttonMailLogin);
        return login;
    }

    /** Logs in from the login dialog with an e-mail and password; the main screen it opens. */
    private static MainActivity logInWithEmail(String email, String password) {
        LoginActivity login = submitMailLogin(email, password);
        // The login reply comes back asynchronously, so the wait lasts until the login screen has
        // started its next activity; following any earlier would find nothing started.
        AppDriver.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return AppDriver.follow(login, MainActivity.class);
    }

    /** From the main screen's profile tab to the settings' account screen. */
    private static AccountSettingActivity openAccountSettings(MainActivity main) {
        ((BottomNavigationView) main.findViewById(ViewIds.bottomNavigationView)).setSelectedItemId(4);
        // clickMenuItem returns false when the settings item cannot be clicked, and the assert
        // stops the test here rather than at the follow that comes next.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_setting));
        SettingActivity settings = AppDriver.follow(main, SettingActivity.class);
        AppDriver.clickText(settings.getWindow().getDecorView(), settings.getString(R.string.account_setting_title));
        return AppDriver.follow(settings, AccountSettingActivity.class);
    }

    /**
     * Uses the e-mail login helper end to end and checks that the session holds the id
     * Accounts.create returned.
     */
    @Test public void logInWithEmailAndPasswordFromTheLoginDialog() {
        long id = Accounts.create(server, "Mailer", "mailer@example.com", "secret12");
        logInWithEmail("mailer@example.com", "secret12");
        assertEquals(id, AppDriver.get(SessionManager.class).getCurrentUser().getId());
        assertTrue(AppDriver.get(AppPreferences.class).isLoggedIn());
    }

    /**
     * Logout is confirmed with the dialog's positive button, and the account must still exist on
     * the server afterwards, unlike after the deletion test.
     */
    @Test public void logOutFromTheAccountSettingsBackToTheLoginScreen() {
        long id = Accounts.create(server, "Leaver", "leaver@example.com", "secret12");
        MainActivity main = logInWithEmail("leaver@example.com", "secret12");
        AccountSettingActivity account = openAccountSettings(main);
        AppDriver.clickText(account.getWindow().getDecorView(), account.getString(R.string.setting_title_logout));
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertBackAtTheLoginScreenLoggedOut();
        assertTrue(Accounts.exists(server, id));
    }

    /**
     * Shared by logout and deletion, which start from different screens, so it watches the
     * application's started activities instead of one screen's.
     */
    private static void assertBackAtTheLoginScreenLoggedOut() {
        // peek leaves the intent queued; the get on the next line then takes it so its target can
        // be checked.
        AppDriver.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(AppDriver.get(AppPreferences.class).isLoggedIn());
        // Logged out means both the stored flag is off and the session has no current user.
        assertEquals(null, AppDriver.get(SessionManager.class).getCurrentUser());
    }

    /**
     * Sets the text directly on the EditText found in that screen, so no key events or focus
     * changes are involved.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * A user who signed up without credentials saves an id, e-mail and password; the server and
     * the local session must both reflect them.
     */
    @Test public void saveTheAccountWithEmailFromTheAccountSettings() {
        MainActivity main = AppDriver.signUp("Saver").get();
        long id = AppDriver.get(SessionManager.class).getCurrentUser().getId();
        AccountSettingActivity account = openAccountSettings(main);
        AppDriver.clickText(account.getWindow().getDecorView(), account.getString(R.string.setting_title_account_info_save));
        DataTakeoverActivity takeover = AppDriver.follow(account, DataTakeoverActivity.class);
        AppDriver.click(takeover.getWindow().getDecorView(), ViewIds.buttonMail);
        AccountInputActivity input = AppDriver.follow(takeover, AccountInputActivity.class);
        type(input, ViewIds.idEditText, "saver_id");
        type(input, ViewIds.mailEditText, "saver@example.com");
        type(input, ViewIds.passwordEditText, "secret12");
        AppDriver.clickMenuItem(input, R.id.action_save);
        // Saving is asynchronous; the input screen closes itself once the server has accepted the
        // save, so its finishing marks the end of the request.
        AppDriver.idleUntil(input::isFinishing);
        assertTrue(input.isFinishing());
        assertEquals("saver@example.com", Accounts.email(server, id));
        assertTrue(Accounts.passwordIs(server, id, "secret12"));
        assertEquals("saver_id", Accounts.username(server, id));
        // The session's copy of the user is updated too, not only the server's record.
        assertEquals("saver@example.com", AppDriver.get(SessionManager.class).getCurrentUser().getEmail());
    }

    /** A registered user's account edit screen, from the account settings. */
    public static AccountEditActivity openAccountEdit(String email) {
        // Logs in with secret12, so any account opened here must be created with that password.
        AccountSettingActivity account = openAccountSettings(logInWithEmail(email, "secret12"));
        AppDriver.clickText(account.getWindow().getDecorView(), account.getString(R.string.setting_title_account_info_update));
        return AppDriver.follow(account, AccountEditActivity.class);
    }

    /** Taps a row of the account edit screen; the account input screen it opens. */
    private static AccountInputActivity openAccountInput(AccountEditActivity edit, int row) {
        // row is a view id on the edit screen, such as idButton, mailButton or passwordButton;
        // each of them opens the input screen.
        AppDriver.click(edit.getWindow().getDecorView(), row);
        return AppDriver.follow(edit, AccountInputActivity.class);
    }

    @Test public void changeTheIdFromAccountEdit() {
        long id = Accounts.create(server, "Renamer", "renamer@example.com", "secret12");
        // The id row's input screen needs only the new id; the e-mail change below also asks for
        // the current password.
        AccountInputActivity input = openAccountInput(openAccountEdit("renamer@example.com"), ViewIds.idButton);
        type(input, ViewIds.idEditText, "new_name");
        AppDriver.clickMenuItem(input, R.id.action_save);
        AppDriver.idleUntil(input::isFinishing);
        assertEquals("new_name", Accounts.username(server, id));
    }

    @Test public void changeTheEmailFromAccountEdit() {
        long id = Accounts.create(server, "Mover", "mover@example.com", "secret12");
        AccountInputActivity input = openAccountInput(openAccountEdit("mover@example.com"), ViewIds.mailButton);
        type(input, ViewIds.mailEditText, "moved@example.com");
        type(input, ViewIds.passwordEditText, "secret12");
        AppDriver.clickMenuItem(input, R.id.action_save);
        AppDriver.idleUntil(input::isFinishing);
        assertEquals("moved@example.com", Accounts.email(server, id));
    }

    /** Opens the password reset from the login dialog and sends it for this address. */
    private AccountInputActivity sendPasswordReset(String mail) {
        // Returns right after the save tap without waiting, so each caller waits for the outcome
        // it expects, a finished screen or an error dialog.
        LoginActivity login = openLoginDialog();
        View dialog = loginDialog(login);
        AppDriver.click(dialog, ViewIds.buttonMail);
        // The forgot-password link is tapped from the e-mail form, which the mail button opens
        // first.
        AppDriver.click(dialog, ViewIds.viewForgotPassword);
        AccountInputActivity input = AppDriver.follow(login, AccountInputActivity.class);
        type(input, ViewIds.mailEditText, mail);
        AppDriver.clickMenuItem(input, R.id.action_save);
        return input;
    }

    @Test public void askForAPasswordResetFromTheLoginDialog() {
        Accounts.create(server, "Forgetful", "forgetful@example.com", "secret12");
        AccountInputActivity input = sendPasswordReset("forgetful@example.com");
        AppDriver.idleUntil(input::isFinishing);
        assertTrue(Accounts.resetRequested(server, "forgetful@example.com"));
    }

    /**
     * No account is created, so the server cannot find the address.
     */
    @Test public void aPasswordResetForAnUnknownAddressShowsUserNotFoundAndKeepsTheForm() {
        AccountInputActivity input = sendPasswordReset("nobody@example.com");
        String notFound = input.getString(R.string.common_user_not_found);
        AppDriver.idleUntil(() -> AppDriver.dialogTexts().contains(notFound));
        // The dialog texts are the failure message, so a failing run shows what the dialogs
        // actually said.
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains(notFound));
        // The form stays open for another try instead of finishing.
        assertFalse(input.isFinishing());
    }

    /**
     * A temporary signed-up user logs into another existing account from the settings, and the
     * session must then hold the other account's id.
     */
    @Test public void logInToAnotherAccountFromTheDataTakeover() {
        long other = Accounts.create(server, "Elsewhere", "elsewhere@example.com", "secret12");
        AccountSettingActivity account = openAccountSettings(AppDriver.signUp("Temporary").get());
        AppDriver.clickText(account.getWindow().getDecorView(), account.getString(R.string.account_login));
        DataTakeoverActivity takeover = AppDriver.follow(account, DataTakeoverActivity.class);
        AppDriver.click(takeover.getWindow().getDecorView(), ViewIds.buttonMail);
        AccountInputActivity input = AppDriver.follow(takeover, AccountInputActivity.class);
        type(input, ViewIds.mailEditText, "elsewhere@example.com");
        type(input, ViewIds.passwordEditText, "secret12");
        AppDriver.clickMenuItem(input, R.id.action_save);
        AppDriver.idleUntil(input::isFinishing);
        assertEquals(other, AppDriver.get(SessionManager.class).getCurrentUser().getId());
    }

    @Test public void linkAndUnlinkTwitterFromAccountEdit() {
        long id = Accounts.create(server, "Tweeter", "tweeter@example.com", "secret12");
        AccountEditActivity edit = openAccountEdit("tweeter@example.com");
        // The property is set only around the tap and the wait, and the finally block clears it so
        // no later test sees it.
        System.setProperty("twitter.account", "7001");
        try {
            AppDriver.click(edit.getWindow().getDecorView(), ViewIds.twitterButton);
            AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
            // Waits on the server's record, since the link is sent in the background.
            AppDriver.idleUntil(() -> "7001".equals(Accounts.twitterId(server, id)));
        } finally {
            System.clearProperty("twitter.account");
        }
        assertEquals("7001", Accounts.twitterId(server, id));
        // The local session must also carry the link before the second tap, because that tap
        // unlinks instead of linking.
        AppDriver.idleUntil(() -> "7001".equals(AppDriver.get(SessionManager.class).getCurrentUser().getTwitterId()));
        AppDriver.idleUntil(() -> false); // the Twitter row takes one tap a second
        AppDriver.click(edit.getWindow().getDecorView(), ViewIds.twitterButton);
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Unlinking closes the edit screen, and the server then holds no Twitter id for the
        // account.
        AppDriver.idleUntil(edit::isFinishing);
        assertEquals(null, Accounts.twitterId(server, id));
    }

    @Test public void logInWithTwitterFromTheLoginDialog() {
        long id = Accounts.create(server, "Birdie", "birdie@example.com", "secret12");
        // The Twitter id is linked on the server first, so the Twitter login can resolve to this
        // account.
        Accounts.linkTwitter(server, id, "7002");
        LoginActivity login = openLoginDialog();
        System.setProperty("twitter.account", "7002");
        try {
            // The finally below clears the property even if the wait fails.
            AppDriver.click(loginDialog(login), ViewIds.buttonTwitterLogin);
            AppDriver.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        } finally {
            System.clearProperty("twitter.account");
        }
        AppDriver.follow(login, MainActivity.class);
        assertEquals(id, AppDriver.get(SessionManager.class).getCurrentUser().getId());
    }

    /** The LINE sign-in screen that the app opened answers it, for the device's LINE account. */
    private static void answerLineSignIn(Activity app, String lineAccount) {
        // The request is read before follow, which takes the started activity off the queue;
        // receiveResult needs the same intent to deliver the answer.
        Intent request = shadowOf(app).peekNextStartedActivity();
        System.setProperty("line.account", lineAccount);
        try {
            Activity line = AppDriver.follow(app, LineAuthenticationActivity.class);
            // The LINE screen's result code and data go back to the app as the answer to its
            // request, the way Android would return them.
            shadowOf(app).receiveResult(request, shadowOf(line).getResultCode(), shadowOf(line).getResultIntent());
        } finally {
            System.clearProperty("line.account");
        }
    }

    /**
     * Linking LINE from the edit screen stores the token answered by the LINE screen on the
     * server's account.
     */
    @Test public void linkLineFromAccountEdit() {
        long id = Accounts.create(server, "Liner", "liner@example.com", "secret12");
        AccountEditActivity edit = openAccountEdit("liner@example.com");
        AppDriver.click(edit.getWindow().getDecorView(), ViewIds.lineButton);
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        answerLineSignIn(edit, "line-token-8001");
        // The token reaches the server in the background, so this waits for it before asserting.
        AppDriver.idleUntil(() -> "line-token-8001".equals(Accounts.lineToken(server, id)));
        assertEquals("line-token-8001", Accounts.lineToken(server, id));
    }

    @Test public void logInWithLineFromTheLoginDialog() {
        long id = Accounts.create(server, "Greenie", "greenie@example.com", "secret12");
        // The account is linked to the token in advance, so the LINE login resolves to it.
        Accounts.linkLine(server, id, "line-token-8002");
        LoginActivity login = openLoginDialog();
        AppDriver.click(loginDialog(login), ViewIds.buttonLineLogin);
        answerLineSignIn(login, "line-token-8002");
        // After the LINE answer, the login itself runs in the background until the main screen is
        // started.
        AppDriver.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        AppDriver.follow(login, MainActivity.class);
        assertEquals(id, AppDriver.get(SessionManager.class).getCurrentUser().getId());
    }

    /**
     * A mismatched confirmation shows an error and blocks the save; after the confirmation is
     * corrected, a second save changes the password.
     */
    @Test public void changeThePasswordFromAccountEditAfterAMismatch() {
        long id = Accounts.create(server, "Changer", "changer@example.com", "secret12");
        AccountInputActivity input = openAccountInput(openAccountEdit("changer@example.com"), ViewIds.passwordButton);
        type(input, ViewIds.passwordEditText, "secret12");
        type(input, ViewIds.newPasswordEditText, "better34");
        type(input, ViewIds.confirmPasswordEditText, "better35");
        AppDriver.clickMenuItem(input, R.id.action_save);
        // Checked with no wait: the mismatch is reported by a dialog as soon as save is tapped.
        assertTrue(AppDriver.dialogTexts().contains(input.getString(R.string.passcode_error_not_match)));
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        type(input, ViewIds.confirmPasswordEditText, "better34");
        AppDriver.idleUntil(() -> false); // the save item takes one tap a second
        AppDriver.clickMenuItem(input, R.id.action_save);
        AppDriver.idleUntil(input::isFinishing);
        assertTrue(Accounts.passwordIs(server, id, "better34"));
    }

    /** Logged in with the e-mail and secret12, the data deletion screen once its delete-account entry is tapped (its confirmation open). */
    private static DataDeletionSettingActivity askToDeleteTheAccount(String email) {
        // Logs in with secret12 through logInWithEmail, so the account must be created with that
        // password.
        AccountSettingActivity account = openAccountSettings(logInWithEmail(email, "secret12"));
        AppDriver.clickText(account.getWindow().getDecorView(), account.getString(R.string.setting_title_data_deletion));
        DataDeletionSettingActivity deletion = AppDriver.follow(account, DataDeletionSettingActivity.class);
        AppDriver.clickText(deletion.getWindow().getDecorView(), deletion.getString(R.string.data_deletion_delete_account));
        return deletion;
    }

    /**
     * Deletion takes two confirmations: the first starts the request, and the second dismisses the
     * dialog shown after the server has deleted the account.
     */
    @Test public void deleteTheAccountFromDataDeletionBackToTheLoginScreen() {
        long id = Accounts.create(server, "Deleter", "deleter@example.com", "secret12");
        DataDeletionSettingActivity deletion = askToDeleteTheAccount("deleter@example.com");
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The after-deletion dialog appears only once the request has finished, so this waits for
        // its title before tapping.
        AppDriver.idleUntil(() -> AppDriver.dialogTexts().contains(deletion.getString(R.string.account_delete_after_title)));
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertBackAtTheLoginScreenLoggedOut();
        // Unlike logout, the account is gone from the server.
        assertFalse(Accounts.exists(server, id));
    }

    /**
     * With the account banned before confirming, the request fails, and the app must keep both the
     * server's account and the local login.
     */
    @Test public void aDeletionTheServerRefusesKeepsTheAccountAndTheLogin() {
        long id = Accounts.create(server, "Keeper", "keeper@example.com", "secret12");
        DataDeletionSettingActivity deletion = askToDeleteTheAccount("keeper@example.com");
        server.ban(id, 0); // the server now refuses the account's requests, its deletion among them
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The loading dialog disappears when the request ends either way, so its absence marks the
        // end without relying on success.
        AppDriver.idleUntil(() -> !AppDriver.dialogTexts().contains(deletion.getString(R.string.common_loading)));
        // The success dialog never appears for a refused deletion.
        assertFalse(AppDriver.dialogTexts().contains(deletion.getString(R.string.account_delete_after_title)));
        assertTrue(Accounts.exists(server, id));
        assertTrue(AppDriver.get(AppPreferences.class).isLoggedIn());
    }

    /**
     * The malformed address is reported right after the tap, with no wait, and nobody is logged
     * in.
     */
    @Test public void aMalformedEmailShowsTheDialogsMessage() {
        LoginActivity login = submitMailLogin("not-an-address", "secret12");
        assertTrue(AppDriver.dialogTexts().contains(login.getString(R.string.account_mail_wrong)));
        assertFalse(AppDriver.get(AppPreferences.class).isLoggedIn());
    }

    /** The right one logs in: logInWithEmailAndPasswordFromTheLoginDialog. */
    @Test public void aWrongPasswordShowsWrongPasswordOrEmail() {
        // The account exists and only the password differs by one character, so the error comes
        // from the server's check.
        Accounts.create(server, "Forgetful", "forgetful@example.com", "secret12");
        LoginActivity login = submitMailLogin("forgetful@example.com", "secret13");
        String wrong = login.getString(R.string.error_wrong_password_or_email);
        // The error dialog follows the server's reply, so the test waits for the text before
        // asserting.
        AppDriver.idleUntil(() -> AppDriver.dialogTexts().contains(wrong));
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains(wrong));
        assertFalse(AppDriver.get(AppPreferences.class).isLoggedIn());
    }

    /**
     * The sign-up button stays disabled until the terms are accepted: Yes enables it, and a later
     * No disables it again.
     */
    @Test public void theTermsOpenFromTheSignUpDialogAndTheirYesOrNoSetsTheAcceptance() {
        Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = AppDriver.follow(launcher, LoginActivity.class);
        AppDriver.click(login.getWindow().getDecorView(), ViewIds.textSignUp);
        View dialog = AppDriver.fragment(login, "sign_up_dialog").requireView();
        ((EditText) dialog.findViewById(ViewIds.editNickname)).setText("Careful");
        // The dialog's textSignUp view is the sign-up button whose enabled state is checked.
        View signUp = dialog.findViewById(ViewIds.textSignUp);
        assertFalse(signUp.isEnabled());
        // Yes comes first, so the No pass checks that an earlier acceptance is withdrawn.
        for (int answer : new int[] {ViewIds.buttonYes, ViewIds.buttonNo}) {
            AppDriver.clickText(dialog, login.getString(R.string.terms_title));
            TermsActivity terms = AppDriver.follow(login, TermsActivity.class);
            AppDriver.click(terms.getWindow().getDecorView(), answer);
            assertTrue(terms.isFinishing());
            // The terms screen's intent is the request that opened it, so its result is delivered
            // as the answer to that request.
            shadowOf(login).receiveResult(terms.getIntent(), shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());
            assertEquals(answer == ViewIds.buttonYes, signUp.isEnabled()); // the tick: accepted (with a nickname) or not
        }
    }

    /**
     * Two accounts share this device's uuid, so the restore list shows more than one row and the
     * test must pick Earlier by nickname.
     */
    @Test public void restoreAnEarlierAccountOfThisDeviceFromTheLoginDialog() {
        // The uuid is the app's own device id, so the server links both accounts to this device.
        String uuid = AppDriver.get(DeviceInfo.class).getDeviceUuid();
        long id = Accounts.create(server, "Earlier", "earlier@example.com", "secret12");
        Accounts.addDevice(server, id, uuid);
        Accounts.addDevice(server, Accounts.create(server, "Another", "another@example.com", "x"), uuid);
        LoginActivity login = openLoginDialog();
        View dialog = loginDialog(login);
        AppDriver.click(dialog, ViewIds.buttonRestoreLogin);
        RecyclerView list = dialog.findViewById(ViewIds.recyclerRestoreUser);
        // Measuring and laying out makes the list create its rows; without it getChildCount is 0
        // and no row is found.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View earlier = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(ViewIds.textNickname);
            if (name.getText().toString().equals("Earlier")) earlier = list.getChildAt(i);
        }
        assertTrue(earlier.performClick());
        // The restore login then runs in the background until the main screen is started.
        AppDriver.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        AppDriver.follow(login, MainActivity.class);
        assertEquals(id, AppDriver.get(SessionManager.class).getCurrentUser().getId());
    }
}
