package com.zalvaza.himabu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.zalvaza.himabu.main.MainActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The developer menu that MainActivity lays over the screen in a debug build (-Dhimabu.debug=true). */
@RunWith(RobolectricTestRunner.class)
public class DebugMenuTest extends ServerTest {
    @After public void releaseBuild() {
        System.clearProperty("himabu.debug");
    }

    @Test public void debugMenuFlipsAStoredFlag() {
        System.setProperty("himabu.debug", "true");
        MainActivity main = AppDriver.signUp("Name").get();
        FrameLayout sheet = main.getDebugMenu().getActionSheet().getRoot();
        assertTrue(sheet.isShown());
        RecyclerView rows = (RecyclerView) sheet.getChildAt(0);
        sheet.getChildAt(1).performClick(); // the handle opens the sheet
        AppPreferences prefs = AppDriver.get(AppPreferences.class);
        boolean before = prefs.getShouldShowTutorial();

        clickRow(rows, "prefs");
        clickRow(rows, "should show tutorial\n" + before);

        assertEquals(!before, prefs.getShouldShowTutorial());
        row(rows, "should show tutorial\n" + !before);
    }

    @Test public void releaseBuildHasNoDebugMenu() {
        MainActivity main = AppDriver.signUp("Name").get();
        assertNull(main.getDebugMenu());
    }

    private static void clickRow(RecyclerView rows, String text) {
        row(rows, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView rows, String text) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = (TextView) rows.getChildAt(i);
            if (row.getText().toString().equals(text)) return row;
            shown.append(row.getText()).append(" | ");
        }
        throw new AssertionError("no row " + text + " among " + shown);
    }
}
