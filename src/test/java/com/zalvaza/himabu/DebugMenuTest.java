/*
 * Signs up a new user through AppDriver and works the developer menu's rows as a user would: each
 * row is found by its exact text in the menu's RecyclerView and clicked. The main looper is idled
 * after each click so that posted work runs. A test sets the debug flag as a system property, and
 * releaseBuild clears it afterwards along with the app's clock override. One test flips a stored
 * preference, one opens another screen and saves through the stub server, and one checks that
 * there is no menu without the flag.
 */
package com.zalvaza.himabu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.zalvaza.himabu.AppDriver.me;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.app.AlertDialog;
import android.widget.ListView;
import app.device.TimeUtil;
import com.zalvaza.himabu.account.SessionManager;
import com.zalvaza.himabu.api.JapanSchoolTypeMapper;
import com.zalvaza.himabu.extension.SchoolTypeKt;
import com.zalvaza.himabu.idcardcheck.ForceUpdateSchoolActivity;
import com.zalvaza.himabu.main.MainActivity;
import com.zalvaza.himabu.model.SchoolType;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.Accounts;
import stubs.server.ProfileFixtures;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The developer menu that MainActivity lays over the screen in a debug build (-Dhimabu.debug=true). */
@RunWith(RobolectricTestRunner.class)
public class DebugMenuTest extends ServerTest {
    /**
     * Runs after every test, so a debug flag or shifted clock set by one test never carries into
     * the next.
     */
    @After public void releaseBuild() {
        System.clearProperty("himabu.debug");
        TimeUtil.INSTANCE.setTimeProvider(System::currentTimeMillis);
    }

    @Test public void debugMenuFlipsAStoredFlag() {
        System.setProperty("himabu.debug", "true");
        MainActivity main = AppDriver.signUp("Name").get();
        FrameLayout sheet = main.getDebugMenu().getActionSheet().getRoot();
        assertTrue(sheet.isShown());
        // Child 0 of the sheet holds the rows and child 1 is the handle, the same layout that
        // openMenu relies on.
        RecyclerView rows = (RecyclerView) sheet.getChildAt(0);
        sheet.getChildAt(1).performClick(); // the handle opens the sheet
        AppPreferences prefs = AppDriver.get(AppPreferences.class);
        boolean before = prefs.getShouldShowTutorial();

        // "prefs" opens the preference rows. Each of those shows the preference name, a newline,
        // then its current value.
        clickRow(rows, "prefs");
        clickRow(rows, "should show tutorial\n" + before);

        // For example, with before false the row clicked is "should show tutorial\nfalse". The
        // stored value becomes true, and the row must now read "should show tutorial\ntrue"; row
        // throws if it does not.
        assertEquals(!before, prefs.getShouldShowTutorial());
        row(rows, "should show tutorial\n" + !before);
    }

    @Test public void goToForceUpdateSchoolSendsTheChosenSchoolAndReturns() {
        System.setProperty("himabu.debug", "true");
        ActivityController<MainActivity> controller = AppDriver.signUp("Student");
        MainActivity main = controller.get();
        Accounts.ageVerified(server, me(), "20050401"); // the school types offered depend on the age
        controller.pause();
        // Moves the app's clock 6 * 60_000 ms = 360,000 ms ahead while the screen is paused.
        // releaseBuild restores real time.
        TimeUtil.INSTANCE.setTimeProvider(() -> System.currentTimeMillis() + 6 * 60_000);
        controller.resume(); // the app learns the verified age
        // Waits for the birth date to reach the stored current user, for at most about 5 s, which
        // is idleUntil's limit.
        AppDriver.idleUntil(() -> AppDriver.get(SessionManager.class).getCurrentUser().getBirthDate() != null);
        RecyclerView rows = openMenu(main);
        clickRow(rows, "go to");
        clickRow(rows, "ForceUpdateSchool");
        ForceUpdateSchoolActivity screen = AppDriver.follow(main, ForceUpdateSchoolActivity.class);

        AppDriver.click(screen.getWindow().getDecorView(), ViewIds.textSchoolType);
        String university = screen.getString(SchoolTypeKt.getNameStringId(SchoolType.UNIVERSITY));
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicks every entry whose label equals the university name, using a row view taken from
        // the adapter's getView.
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            if (university.equals(String.valueOf(types.getAdapter().getItem(i)))) {
                types.performItemClick(types.getAdapter().getView(i, null, types), i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        AppDriver.click(screen.getWindow().getDecorView(), ViewIds.buttonSave);
        String thanks = screen.getString(R.string.common_got_it);
        // Waits until a dialog shows the got-it text, since the save completes through the stub
        // server off the main thread.
        AppDriver.idleUntil(() -> AppDriver.dialogTexts().contains(thanks));
        AppDriver.clickDialogButton(thanks);

        assertTrue(screen.isFinishing());
        int id = JapanSchoolTypeMapper.INSTANCE.mapToId(SchoolType.UNIVERSITY);
        // The trailing space in "school type " + id + " " stops an id such as 1 from matching a
        // stored 12.
        assertTrue(new ProfileFixtures(server).placeAndSchool(me()).contains("school type " + id + " "));
    }

    @Test public void releaseBuildHasNoDebugMenu() {
        MainActivity main = AppDriver.signUp("Name").get();
        // Without the property, getDebugMenu returns null.
        assertNull(main.getDebugMenu());
    }

    /** Opens the developer menu that MainActivity lays over its screen: its rows. */
    public static RecyclerView openMenu(MainActivity main) {
        FrameLayout sheet = main.getDebugMenu().getActionSheet().getRoot();
        sheet.getChildAt(1).performClick(); // the handle opens the sheet
        return (RecyclerView) sheet.getChildAt(0);
    }

    public static void clickRow(RecyclerView rows, String text) {
        row(rows, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Measuring and laying out at a fixed 1080 x 4000 px makes the RecyclerView create its row
     * views, since it has no children before a layout pass. Only rows that fit in that height can
     * be found.
     */
    static View row(RecyclerView rows, String text) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each row must be a TextView, or the cast fails.
            TextView row = (TextView) rows.getChildAt(i);
            if (row.getText().toString().equals(text)) return row;
            shown.append(row.getText()).append(" | ");
        }
        // The message lists every row text that was seen, separated by " | ".
        throw new AssertionError("no row " + text + " among " + shown);
    }
}
