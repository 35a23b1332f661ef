package com.zalvaza.himabu;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import stubs.server.StubServer;

/** A test class that runs the app against a stub server of its own, started before its first test at the address the app reads. */
public abstract class ServerTest {
    protected static StubServer server;

    @BeforeClass public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("himabu.serverUrl", server.url());
    }

    @AfterClass public static void stopServer() {
        server.stop();
        System.clearProperty("himabu.serverUrl");
    }
}
