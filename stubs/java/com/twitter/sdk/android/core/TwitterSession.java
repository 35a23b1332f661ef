// Stand-in for Twitter Kit's TwitterSession (com.twitter.sdk.android.core), not served.
package com.twitter.sdk.android.core;

/**
 * Unlike Twitter Kit's session, carries no user id.
 */
public class TwitterSession {
    private final TwitterAuthToken authToken;
    private final String userName;

    public TwitterSession(TwitterAuthToken authToken) {
        this(authToken, "");
    }

    public TwitterSession(TwitterAuthToken authToken, String userName) {
        this.authToken = authToken;
        this.userName = userName;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }

    public String getUserName() {
        return userName;
    }
}
