// Stand-in for Twitter Kit (com.twitter.sdk.android.core), not served; a sign-in service, so no login ever succeeds here.
package com.twitter.sdk.android.core;

public final class Twitter {
    private static TwitterConfig config;

    private Twitter() {}

    public static synchronized void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }

    public static synchronized boolean isInitialized() {
        return config != null;
    }
}
