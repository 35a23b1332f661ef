/*
 * Starts the app as a launcher would and lets it run against a stub server for a while, logging
 * where it ends up. The class setup starts a server only when no server URL is already set, and
 * the teardown stops only a server that it started. The test resolves the manifest's launcher
 * activity and follows up to four activity starts. It then idles, prints the visible texts and the
 * latest dialog, and saves a screenshot.
 */
package com.zalvaza.himabu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.StubServer;

/**
 * The app's start: the stub server on 127.0.0.1 (settings from -Dstub.* properties), then the launcher activity of
 * the manifest under Robolectric; each screen it starts is followed. Idles a few seconds (-Dapp.runMillis), prints
 * the texts on screen (and of a dialog over it) and writes target/screenshots/launch.png.
 * With -Dhimabu.serverUrl set, a stub server already running there is used instead.
 * Not run by a plain `mvn test` (the name does not match surefire's *Test patterns).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    /**
     * Stays null when an outside server is used, which tells stopServer there is nothing to stop
     * or clear.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (System.getProperty("himabu.serverUrl") == null) {
            server = StubServer.start(0);
            // This property is set here, before the test builds any activity.
            System.setProperty("himabu.serverUrl", server.url());
        }
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            System.clearProperty("himabu.serverUrl");
        }
    }

    @Test
    public void launch() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        if (launch == null) throw new AssertionError("no launcher activity in the manifest");
        // For an activity-alias, the resolved info names the alias and targetActivity holds the
        // class that Class.forName can load. Otherwise targetActivity is null and name is used.
        ActivityInfo info = ctx.getPackageManager().resolveActivity(launch, 0).activityInfo;
        String name = info.targetActivity != null ? info.targetActivity : info.name;
        System.out.println("launching " + name + " against " + HimabuConfig.Companion.getServerUrl());
        Activity a = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch).setup().get();
        long runMillis = Long.getLong("app.runMillis", 3000L);
        // There are at most four hops. With the default 3000 ms, each hop first idles 1500 ms so
        // the current screen can start the next one. The loop ends early when nothing was started
        // or the intent has no component.
        for (int hop = 0; hop < 4; hop++) {
            idle(runMillis / 2);
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next == null || next.getComponent() == null) break;
            System.out.println("started " + next.getComponent().getClassName());
            a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
        // The final screen then gets the full runMillis.
        idle(runMillis);
        System.out.println("screen: " + a.getClass().getName());
        dump(a.getWindow().getDecorView(), " ");
        // Only the latest dialog is dumped, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            dump(dialog.getWindow().getDecorView(), " ");
        }
        snap(a, "launch");
    }

    /** Lets background threads post their results to the main looper for about this long. */
    static void idle(long millis) throws InterruptedException {
        // The bound is wall-clock time, so there are about millis / 50 passes; for example, 1500
        // ms gives about 30 looper idles.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    static void dump(View v, String indent) {
        // Hidden and empty texts are skipped, and each level of nesting adds one space of indent.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + " ");
        }
    }

    /** Draws the activity's window into target/screenshots/NAME.png. */
    static void snap(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The configured w360dp-h640dp at xhdpi (2 px per dp) is a 720 x 1280 px screen. The
        // bitmap takes whatever size the decor view was laid out to, and native graphics mode
        // makes draw render real pixels.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        // The screenshot.dir property overrides the output folder.
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        // The result is ignored, so a folder that already exists is fine.
        dir.mkdirs();
        File out = new File(dir, name + ".png");
        try (FileOutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + out.getAbsolutePath() + " " + bmp.getWidth() + "x" + bmp.getHeight());
    }
}
