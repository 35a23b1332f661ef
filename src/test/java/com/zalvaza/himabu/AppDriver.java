package com.zalvaza.himabu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.zalvaza.himabu.account.activity.LoginActivity;
import com.zalvaza.himabu.main.MainActivity;
import java.util.function.BooleanSupplier;
import kotlin.jvm.JvmClassMappingKt;
import org.koin.core.instance.InstanceRequest;
import org.koin.core.parameter.ParameterListKt;
import org.koin.standalone.StandAloneContext;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Drives the app as a user does, from the launcher, for the tests of each area. */
public final class AppDriver {
    private AppDriver() {}

    /** What the started application's Koin context holds for this class. */
    public static <T> T get(Class<T> cls) {
        return cls.cast(StandAloneContext.INSTANCE.getKoinContext().getInstanceRegistry().resolve(new InstanceRequest(
                "", JvmClassMappingKt.getKotlinClass(cls), null, ParameterListKt.emptyParameterDefinition())));
    }

    /** Runs the main looper until done holds (the app's network calls run on other threads), at most 5 s. */
    public static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity that this one started, created and shown. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        return followController(from, expected).get();
    }

    /** The screens this test's app opened through the driver, closed when the next test's app starts. */
    private static final java.util.List<ActivityController<?>> screens = new java.util.ArrayList<>();

    public static <T extends Activity> ActivityController<T> followController(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next == null ? null : next.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(expected, next).setup();
        screens.add(screen);
        return screen;
    }

    /** The texts of the dialogs on screen, joined. */
    public static String dialogTexts() {
        StringBuilder texts = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        return texts.toString();
    }

    /** The texts shown under root, joined. */
    public static String texts(View root) {
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        return texts.toString();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view instanceof TextView && view.isShown()) texts.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    public static void click(View root, int id) {
        View view = root.findViewById(id);
        if (!view.performClick()) throw new AssertionError("nothing handles the click on " + view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger down and up in the middle of the view, for views that read touches rather than clicks. */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Fragment fragment(FragmentActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The id of the signed-in user, once the app has stored it. */
    public static long me() {
        com.zalvaza.himabu.account.SessionManager account = get(com.zalvaza.himabu.account.SessionManager.class);
        idleUntil(() -> account.getCurrentUser() != null);
        return account.getCurrentUser().getId();
    }

    /** A new user signs up from the login screen with this nickname and lands in the main screen. */
    public static ActivityController<MainActivity> signUp(String nickname) {
        // An earlier test's app is never destroyed (its Rx work stops in ServerTest.stopTheAppsRxWork). Its screens are
        // closed here, as a user leaving it would: their chat polls and requests end with them.
        for (ActivityController<?> screen : screens) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // a screen that finished on its own
            }
        }
        screens.clear();
        // the app's effect sounds (MediaPlayer on a raw resource) play as on a device
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = follow(launcher, LoginActivity.class);
        click(login.getWindow().getDecorView(), ViewIds.textSignUp);
        View dialog = fragment(login, "sign_up_dialog").requireView();
        ((EditText) dialog.findViewById(ViewIds.editNickname)).setText(nickname);
        click(dialog, ViewIds.imageAccept);
        while (shadowOf(login).getNextStartedActivity() != null) {
            // only what the sign-up starts is followed
        }
        click(dialog, ViewIds.textSignUp);
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return followController(login, MainActivity.class);
    }

    /** Taps the options-menu item with this title, as the activity and its fragments build the menu. */
    public static void clickMenuItem(Activity activity, String title) {
        org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(activity);
        activity.onCreatePanelMenu(android.view.Window.FEATURE_OPTIONS_PANEL, menu);
        org.robolectric.fakes.RoboMenuItem item = menu.findMenuItem(title);
        if (item == null) throw new AssertionError("no menu item " + title);
        item.click();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the button (or any view) showing this text in a dialog on screen. */
    public static void clickDialogButton(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            View view = findText(dialog.getWindow().getDecorView(), text);
            if (view != null) {
                view.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no dialog shows " + text + " in " + dialogTexts());
    }

    /** Clicks the row (the nearest clickable view) that shows this text, as a user taps a list entry. */
    public static void clickText(View root, String text) {
        View row = findText(root, text);
        if (row == null) throw new AssertionError("no view shows " + text);
        while (!row.isClickable() && row.getParent() instanceof View) row = (View) row.getParent();
        if (!row.performClick()) throw new AssertionError("nothing handles the click on " + text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE, ...) of the latest alert dialog shown. */
    public static void clickDialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        android.widget.Button button = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps an item of the activity's action bar menu, as shown (its own click listener runs). */
    public static void clickMenuItem(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        View item = activity.getWindow().getDecorView().findViewById(id);
        if (item == null) throw new AssertionError("no menu item shown with id " + id);
        if (!item.isEnabled()) throw new AssertionError("the menu item is disabled");
        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
