package com.zalvaza.himabu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.AppPreferences;
import com.zalvaza.himabu.main.MainActivity;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
}
