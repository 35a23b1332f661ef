/*
 * Drives the QR code, phone verification and id-card check screens through Robolectric against a
 * stub server, checking outcomes in the server's records: QR code, verification code, verified
 * flag and check status. The helpers chain: openPhoneVerification, submitNumber and
 * registerPhoneNumber reach the code screen, while pickStudentCard then send carry a card photo
 * through submission. openCheckFromNotice delivers the main intent that routes to the check's
 * current screen. Results between activities are handed over with receiveResult, and permissions
 * are granted before screens that use camera or storage. Native graphics mode gives real bitmaps,
 * so the QR image can be drawn, saved and decoded again.
 */
package com.zalvaza.himabu.idcardcheck;

import static com.zalvaza.himabu.AppDriver.click;
import static com.zalvaza.himabu.AppDriver.clickDialogButton;
import static com.zalvaza.himabu.AppDriver.clickMenuItem;
import static com.zalvaza.himabu.AppDriver.dialogTexts;
import static com.zalvaza.himabu.AppDriver.follow;
import static com.zalvaza.himabu.AppDriver.get;
import static com.zalvaza.himabu.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.zalvaza.himabu.ServerTest;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.R;
import com.zalvaza.himabu.ViewIds;
import com.zalvaza.himabu.account.SessionManager;
import com.zalvaza.himabu.account.SignUpTest;
import com.zalvaza.himabu.account.activity.AccountEditActivity;
import com.zalvaza.himabu.main.MainActivity;
import com.zalvaza.himabu.phoneverification.PhoneVerificationActivity;
import com.zalvaza.himabu.phoneverification.PhoneVerificationSmsActivity;
import com.zalvaza.himabu.profile.activity.ProfileActivity;
import com.zalvaza.himabu.qr.QrGeneratorActivity;
import com.zalvaza.himabu.qr.QrReaderActivity;
import com.zalvaza.himabu.search.SearchActivity;
import com.zalvaza.himabu.setting.activity.AccountSettingActivity;
import com.zalvaza.himabu.setting.activity.SettingActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.Accounts;

/** QR codes, phone verification and the id-card check, each from a freshly signed-up user. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VerificationTest extends ServerTest {
    private static long myId() {
        // Returns the id of the user SessionManager holds as signed in; it is called right after a
        // sign-up.
        return get(SessionManager.class).getCurrentUser().getId();
    }

    @Test public void myQrCodeFromSearchIsReadBackFromAnImageAndOpensMyProfile() throws Exception {
        MainActivity main = AppDriver.signUp("Qr Owner").get();
        long me = myId();
        clickMenuItem(main, main.getString(R.string.common_search));
        SearchActivity search = follow(main, SearchActivity.class);
        clickMenuItem(search, search.getString(R.string.qr));
        QrGeneratorActivity generator = follow(search, QrGeneratorActivity.class);
        ImageView qr = generator.findViewById(ViewIds.imageQr);
        // The QR image loads asynchronously; once it is shown, the server is expected to hold a
        // code for the user.
        idleUntil(() -> qr.getDrawable() != null);
        assertNotNull(server.qrCode(me));

        // Shared: the card with the code goes as an image to the app the user picks.
        new File(android.os.Environment.getExternalStorageDirectory(), "Pictures").mkdirs();
        // Sharing is started only after the Pictures directory exists under external storage.
        clickMenuItem(generator, generator.getString(R.string.common_share));
        Intent chooser = shadowOf(generator).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT. That intent's EXTRA_STREAM is
        // the URI of the shared card, which must decode to a bitmap with some width.
        Uri card = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(android.graphics.BitmapFactory.decodeStream(generator.getContentResolver().openInputStream(card)).getWidth() > 0);

        // A screenshot of the code shown (on white), saved where the gallery finds it.
        Bitmap shown = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // The shot is 40 pixels larger each way, and the code is drawn at 20,20 on white, leaving
        // a 20-pixel margin all round; for example, a 300 by 300 code gives a 340 by 340 image.
        Bitmap shot = Bitmap.createBitmap(shown.getWidth() + 40, shown.getHeight() + 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(shown, 20, 20, null);
        File file = new File(generator.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        shadowOf(generator.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(generator.getWindow().getDecorView(), ViewIds.buttonQrRead);
        QrReaderActivity reader = follow(generator, QrReaderActivity.class);
        // Choosing the gallery entry starts a pick intent, whose result is then given the saved
        // file's URI.
        clickMenuItem(reader, reader.getString(R.string.image_chooser_gallery));
        Intent pick = shadowOf(reader).getNextStartedActivity();
        assertNotNull(pick);
        shadowOf(reader).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Reading the code from the image and turning it into a screen happen after the result
        // arrives, so the next started activity is polled for.
        idleUntil(() -> shadowOf(reader).peekNextStartedActivity() != null);
        Intent profile = shadowOf(reader).getNextStartedActivity();
        // Using dialogTexts as the message shows any error dialog the reader put up instead of
        // opening a profile.
        assertNotNull(dialogTexts(), profile);
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The decoded code must lead to the signed-up user's own profile; -1 stands in for a
        // missing extra.
        assertEquals(me, profile.getLongExtra("user_id", -1));
    }

    /** The phone number screen, opened from the account settings' edit screen. */
    private static PhoneVerificationActivity openPhoneVerification(String email) {
        // Reaches the account edit screen along SignUpTest's path, signing in with that email's
        // account.
        AccountEditActivity edit = SignUpTest.openAccountEdit(email);
        click(edit.getWindow().getDecorView(), ViewIds.phoneButton);
        // Confirms the dialog that follows the phone button; only then is the phone screen
        // started.
        clickDialogButton(edit.getString(R.string.common_yes));
        return follow(edit, PhoneVerificationActivity.class);
    }

    /** Picks the country, types the number and taps next; idles until a screen opens or the wrong-number message shows. */
    private static void submitNumber(PhoneVerificationActivity phone, String country, String number) {
        ((com.hbb20.CountryCodePicker) phone.findViewById(ViewIds.countryCodePicker)).setCountryForNameCode(country);
        ((EditText) phone.findViewById(ViewIds.numberEditText)).setText(number);
        clickMenuItem(phone, phone.getString(R.string.common_next));
        String wrong = phone.getString(R.string.verification_alert_wrong_number);
        // Either outcome ends the wait: a started screen for an accepted number, or the
        // wrong-number dialog. Callers check which one it was.
        idleUntil(() -> shadowOf(phone).peekNextStartedActivity() != null || dialogTexts().contains(wrong));
    }

    /** From the account settings' edit screen, a Japanese number is registered; the screen for its code. */
    private static PhoneVerificationSmsActivity registerPhoneNumber(String email) {
        PhoneVerificationActivity phone = openPhoneVerification(email);
        submitNumber(phone, "JP", "09012345678");
        return follow(phone, PhoneVerificationSmsActivity.class);
    }

    @Test public void aNumberThatCannotExistIsRefusedAsWrongAndValidOnesGoOnToTheCode() {
        // Accounts.create makes the account on the server and returns its id, which is used later
        // to query what the server stored.
        long me = Accounts.create(server, "Dialer", "dialer@example.com", "secret12");
        PhoneVerificationActivity phone = openPhoneVerification("dialer@example.com");
        // A number too short to exist must be refused on the screen, with no request sent.
        submitNumber(phone, "JP", "0901234");
        assertTrue(dialogTexts(), dialogTexts().contains(phone.getString(R.string.verification_alert_wrong_number)));
        assertNull(shadowOf(phone).peekNextStartedActivity());
        assertNull(server.verificationCode(me)); // no SMS was sent
        // Each shown dialog is dismissed, so the next submission and its dialog checks start from
        // a clear screen.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) dialog.dismiss();

        // Both a hyphenated number and a spaced number from another country, with the picker
        // switched, must pass and open the code screen.
        submitNumber(phone, "JP", "080-2468-1357");
        follow(phone, PhoneVerificationSmsActivity.class);
        submitNumber(phone, "GB", "07400 123456");
        follow(phone, PhoneVerificationSmsActivity.class);
    }

    @Test public void phoneNumberIsVerifiedWithTheCodeTheServerMadeAndAWrongCodeIsRefused() {
        long me = Accounts.create(server, "Phone Owner", "phone@example.com", "secret12");
        PhoneVerificationSmsActivity sms = registerPhoneNumber("phone@example.com");
        // The code is read from the server, as the SMS would carry it.
        String code = server.verificationCode(me);
        assertNotNull(code);

        EditText field = sms.findViewById(ViewIds.sms_edittext);
        // Typing alone sets off the check, and this code always differs from the real one: 0000,
        // or 1111 when the real code is 0000.
        field.setText(code.equals("0000") ? "1111" : "0000");
        String wrong = sms.getString(R.string.verification_alert_wrong_code);
        idleUntil(() -> dialogTexts().contains(wrong));
        assertTrue(dialogTexts(), dialogTexts().contains(wrong));
        // The failed attempt must leave the number unverified on the server.
        assertFalse(server.mobileVerified(me));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) dialog.dismiss();

        field.setText(code);
        String confirmed = sms.getString(R.string.verification_alert_number_confirmed);
        idleUntil(() -> dialogTexts().contains(confirmed));
        assertTrue(dialogTexts(), dialogTexts().contains(confirmed));
        assertTrue(server.mobileVerified(me));
        clickDialogButton(sms.getString(R.string.common_got_it));
        // Tapping got it on the confirmation closes the code screen.
        assertTrue(sms.isFinishing());
    }

    @Test public void phoneNumberIsVerifiedByTheCodeAnAutomatedCallSays() {
        long me = Accounts.create(server, "Caller", "caller@example.com", "secret12");
        PhoneVerificationSmsActivity sms = registerPhoneNumber("caller@example.com");
        // The call button first asks for confirmation; the wait-for-call message shows once that
        // is answered yes.
        click(sms.getWindow().getDecorView(), ViewIds.call_button);
        clickDialogButton(sms.getString(R.string.verification_alert_number_confirm_yes));
        String wait = sms.getString(R.string.verification_alert_number_confirm_wait_call);
        idleUntil(() -> dialogTexts().contains(wait));
        assertTrue(dialogTexts(), dialogTexts().contains(wait));
        clickDialogButton(sms.getString(R.string.common_got_it));
        // The code the call would speak is read from the server after the call was asked for.
        String spoken = server.verificationCode(me);
        assertNotNull(spoken);
        ((EditText) sms.findViewById(ViewIds.sms_edittext)).setText(spoken);
        idleUntil(() -> server.mobileVerified(me));
        assertTrue(server.mobileVerified(me));
    }

    /** From the guide, a photo of a card is picked and its type chosen (the first); the submit screen, at the birth date. */
    private static IdCardCheckSubmitActivity pickStudentCard(IdCardCheckGuideActivity guide) throws Exception {
        // A 600 by 400 plain grey bitmap saved as JPEG at quality 90 is the photo the picker
        // returns.
        Bitmap card = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        card.eraseColor(Color.LTGRAY);
        File file = new File(guide.getCacheDir(), "card.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            card.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(guide.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(guide.getWindow().getDecorView(), ViewIds.buttonApply);
        Intent pick = shadowOf(guide).getNextStartedActivity();
        assertNotNull(pick);
        shadowOf(guide).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The submit screen starts only after the picked photo is handled, so it is polled for.
        idleUntil(() -> shadowOf(guide).peekNextStartedActivity() != null);
        IdCardCheckSubmitActivity submit = follow(guide, IdCardCheckSubmitActivity.class);
        TextView apply = submit.findViewById(ViewIds.buttonApply);

        ImageView photo = submit.findViewById(ViewIds.imagePhoto);
        // A photo with height above zero has been laid out with the image, and next is tapped only
        // then.
        idleUntil(() -> photo.getHeight() > 0);
        clickMenuItem(submit, submit.getString(R.string.common_next));
        String typeApply = submit.getString(R.string.id_card_check_type_apply);
        // The apply button's text turning into the type prompt marks the step where the card type
        // is chosen.
        idleUntil(() -> typeApply.contentEquals(apply.getText()));
        click(submit.getWindow().getDecorView(), ViewIds.textListItem);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicks position 0 of the dialog's list directly, with no row view.
        choices.performItemClick(null, 0, 0);
        // Running the main looper applies the choice before the button is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(apply.isEnabled());
        // Tapping apply moves on to the birth date step, where send() continues.
        click(submit.getWindow().getDecorView(), ViewIds.buttonApply);
        return submit;
    }

    /** Sends the card with a birth date in 2005; the "sent" dialog is on screen. */
    private static void send(IdCardCheckSubmitActivity submit) {
        TextView apply = submit.findViewById(ViewIds.buttonApply);
        ((EditText) submit.findViewById(ViewIds.editYear)).setText("2005");
        ((EditText) submit.findViewById(ViewIds.editMonth)).setText("4");
        ((EditText) submit.findViewById(ViewIds.editDay)).setText("1");
        // Idling lets the date fields' change handling check the date and enable the button.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(apply.isEnabled());
        click(submit.getWindow().getDecorView(), ViewIds.buttonApply);
        click(submit.getWindow().getDecorView(), ViewIds.buttonApply);

        String sent = submit.getString(R.string.id_card_check_confirm_alert_message);
        // The sent dialog appears only after the submission went through, so it is awaited.
        idleUntil(() -> dialogTexts().contains(sent));
        assertTrue(dialogTexts(), dialogTexts().contains(sent));
    }

    /** Taps the notice of the id-card check (a push): the main screen routes to the check's screen. */
    private static void openCheckFromNotice(ActivityController<MainActivity> main) {
        // Delivers the intent to the already running main screen, which then starts a check screen
        // as the next activity.
        main.newIntent(MainActivity.Companion.createIntent(main.get(), true));
        idleUntil(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
    }

    @Test public void idCardFromTheImportantNoticeIsSubmittedAndThenShownAsChecking() throws Exception {
        ActivityController<MainActivity> mainController = AppDriver.signUp("Card Owner");
        MainActivity main = mainController.get();
        long me = myId();
        // Tapping the notice of the id-card check (a push) opens the main screen with the check as destination.
        mainController.newIntent(MainActivity.Companion.createIntent(main, true));
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        // With no check made yet, the main screen routes the user to the guide.
        IdCardCheckGuideActivity guide = follow(main, IdCardCheckGuideActivity.class);

        IdCardCheckSubmitActivity submit = pickStudentCard(guide);
        TextView apply = submit.findViewById(ViewIds.buttonApply);

        // A birth date under the age limit is refused with the screen's own message.
        ((EditText) submit.findViewById(ViewIds.editYear)).setText("2022");
        ((EditText) submit.findViewById(ViewIds.editMonth)).setText("4");
        ((EditText) submit.findViewById(ViewIds.editDay)).setText("1");
        shadowOf(Looper.getMainLooper()).idle();
        TextView info = submit.findViewById(ViewIds.textDateInfo);
        // The expected error is built from the same resource with 12 as its argument, so the check
        // holds whatever the wording.
        assertTrue(info.getText().toString(), info.getText().toString().contains(
                submit.getString(R.string.id_card_check_birthdate_error_forbidden_age, 12)));
        assertFalse(apply.isEnabled());
        // send overwrites the refused date with an accepted one and submits.
        send(submit);
        // The server records checking for a check that has been submitted and not yet decided.
        assertEquals("checking", server.idCheckStatus(me));

        // The same notice now shows the check under way.
        mainController.newIntent(MainActivity.Companion.createIntent(main, true));
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The same intent now leads to the status screen instead of the guide.
        follow(main, IdCardCheckStatusActivity.class);
    }

    /** The failed screen, opened as a failed check's answer opens it: a check passed in an earlier test verifies the device's later users. */
    @Test public void theResubmitButtonOfAFailedCheckOpensTheGuideAgain() {
        MainActivity main = AppDriver.signUp("Retrying Card").get();
        // The status screen is started directly in Failed mode rather than through the server's
        // status.
        IdCardCheckStatusActivity.Companion.start(main, IdCardCheckStatusActivity.Mode.Failed);
        IdCardCheckStatusActivity failed = follow(main, IdCardCheckStatusActivity.class);
        assertEquals(failed.getString(R.string.id_card_check_status_failed_title),
                ((TextView) failed.findViewById(ViewIds.textStatusTitle)).getText().toString());
        click(failed.getWindow().getDecorView(), ViewIds.buttonResubmit);
        follow(failed, IdCardCheckGuideActivity.class);
    }

    @Test public void aFailedCheckIsShownAsFailedAndARetryFromTheSettingsPassesAfterTheSupportScreen() throws Exception {
        // The stub server is set to fail this user's first submission; the finally block below
        // resets the setting.
        server.settings().idCheckVerdict = "failed";
        try {
            ActivityController<MainActivity> main = AppDriver.signUp("Blurry Card");
            long me = myId();
            openCheckFromNotice(main);
            // The card goes through the same path as in the first test: guide, photo, type, date,
            // send.
            send(pickStudentCard(follow(main.get(), IdCardCheckGuideActivity.class)));
            assertEquals("failed", server.idCheckStatus(me));
            openCheckFromNotice(main);
            IdCardCheckStatusActivity failed = follow(main.get(), IdCardCheckStatusActivity.class);
            assertEquals(failed.getString(R.string.id_card_check_status_failed_title),
                    ((TextView) failed.findViewById(ViewIds.textStatusTitle)).getText().toString());

            // The retry: settings, account, the id-card check's row opens the guide again.
            server.settings().idCheckVerdict = "success";
            ((BottomNavigationView) main.get().findViewById(ViewIds.bottomNavigationView)).setSelectedItemId(4);
            // Index 4 of the bottom navigation was selected above, and the settings action is in
            // the menu shown there.
            assertTrue(shadowOf(main.get()).clickMenuItem(R.id.action_setting));
            SettingActivity settings = follow(main.get(), SettingActivity.class);
            AppDriver.clickText(settings.getWindow().getDecorView(), settings.getString(R.string.account_setting_title));
            AccountSettingActivity account = follow(settings, AccountSettingActivity.class);
            AppDriver.clickText(account.getWindow().getDecorView(), account.getString(R.string.setting_title_id_card_check));
            IdCardCheckGuideActivity guide = follow(account, IdCardCheckGuideActivity.class);

            // "No id card?" leads to the support screen, whose button writes to support by mail.
            click(guide.getWindow().getDecorView(), ViewIds.textNoId);
            IdCardCheckSupportActivity support = follow(guide, IdCardCheckSupportActivity.class);
            // An activity is registered with the package manager for this exact mailto SENDTO
            // intent, giving the support button an app to send to; the intent it starts is checked
            // next.
            Intent mail = new Intent(Intent.ACTION_SENDTO).setData(Uri.parse("mailto:"));
            ResolveInfo mailApp = new ResolveInfo();
            mailApp.activityInfo = new ActivityInfo();
            mailApp.activityInfo.packageName = "com.example.mail";
            mailApp.activityInfo.name = "com.example.mail.Compose";
            shadowOf(support.getPackageManager()).addResolveInfoForIntent(mail, mailApp);
            click(support.getWindow().getDecorView(), ViewIds.buttonApply);
            Intent written = shadowOf(support).getNextStartedActivity();
            assertEquals(Intent.ACTION_SENDTO, written.getAction());
            // The mail body must name where the report comes from, using the same string resource.
            assertTrue(written.getStringExtra(Intent.EXTRA_TEXT).contains(support.getString(R.string.report_place_id_card_check)));
            // Closing the support screen puts the guide back on top for the second submission.
            support.finish();

            // The guide opened from the settings is reused, and this time the server's verdict is
            // success.
            send(pickStudentCard(guide));
            // Unlike the failed verdict above, success is polled for before the assert.
            idleUntil(() -> "success".equals(server.idCheckStatus(me)));
            assertEquals("success", server.idCheckStatus(me));
            openCheckFromNotice(main);
            IdCardCheckStatusActivity passed = follow(main.get(), IdCardCheckStatusActivity.class);
            assertEquals(passed.getString(R.string.id_card_check_status_success_title),
                    ((TextView) passed.findViewById(ViewIds.textStatusTitle)).getText().toString());
        } finally {
            // Runs even when an assertion fails, so neither verdict carries over to tests run
            // after this one.
            server.settings().idCheckVerdict = "";
        }
    }
}
