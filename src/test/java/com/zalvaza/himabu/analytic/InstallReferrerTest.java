/*
 * Starts the app, sends the store's install-referrer broadcast to this package, runs the main
 * looper so the receiver handles it, and checks that the analytics recorded an Install event.
 */
package com.zalvaza.himabu.analytic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.crashlytics.android.answers.Answers;
import com.zalvaza.himabu.ServerTest;
import com.zalvaza.himabu.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The store's install-referrer broadcast reaches the analytics (Answers' "Install" event). */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest extends ServerTest {

    @Test public void theStoresInstallReferrerIsLoggedAsAnInstall() {
        // The app must be running before the broadcast so its receiver can handle it.
        Robolectric.buildActivity(MainActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=store"));
        // Broadcasts are delivered on the main looper, so it is idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // The recorded event names are the failure message.
        assertTrue(Answers.getInstance().eventNames().toString(), Answers.getInstance().eventNames().contains("Install"));
    }
}
