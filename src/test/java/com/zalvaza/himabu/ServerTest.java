package com.zalvaza.himabu;

import android.animation.AnimationHandler;
import android.animation.Animator;
import android.view.WindowManagerGlobal;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.util.ReflectionHelpers;
import stubs.server.StubServer;

/** A test class that runs the app against a stub server of its own, started before its first test at the address the app reads. */
public abstract class ServerTest {
    protected static StubServer server;

    @BeforeClass public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("himabu.serverUrl", server.url());
    }

    /**
     * Closes the windows a test left open and ends the animations still running (a chat's call or photo icon shakes
     * for ever). Robolectric's reset keeps them on the main thread, and the next test begins by idling its main
     * looper with frames unpaused, where each frame moves the clock and asks for the next: that idle never ended.
     */
    @After public void closeWindowsAndAnimations() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) windows.removeView(windows.getRootView(name), true);
        List<?> running = ReflectionHelpers.getField(AnimationHandler.getInstance(), "mAnimationCallbacks");
        for (Object animation : new ArrayList<>(running)) {
            if (animation instanceof Animator) {
                ((Animator) animation).removeAllListeners();
                ((Animator) animation).cancel();
            }
        }
    }

    /**
     * A test's app is never destroyed: its polls would go on in the shared Rx threads and read and clear the store of
     * the next test's app (Realm's default configuration is the process's). They stop when the test ends, before the
     * next test's app starts its own work (its ban words load as the application is created).
     */
    @After public void stopTheAppsRxWork() {
        io.reactivex.schedulers.Schedulers.shutdown();
        io.reactivex.schedulers.Schedulers.start();
    }

    @AfterClass public static void stopServer() {
        server.stop();
        System.clearProperty("himabu.serverUrl");
    }
}
