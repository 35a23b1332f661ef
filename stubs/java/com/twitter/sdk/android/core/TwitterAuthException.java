// Stand-in for Twitter Kit's TwitterAuthException (com.twitter.sdk.android.core), not served.
package com.twitter.sdk.android.core;

public class TwitterAuthException extends TwitterException {
    public TwitterAuthException(String message) {
        super(message);
    }
}
