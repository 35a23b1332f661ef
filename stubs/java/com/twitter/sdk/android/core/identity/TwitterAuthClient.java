// Stand-in for Twitter Kit's TwitterAuthClient (com.twitter.sdk.android.core), not served. Twitter sign-in is an
// outside service; this stand-in plays the Twitter account signed in on the device: the system property
// "twitter.account" holds its numeric Twitter id. With it set, authorize hands the app that account's access token
// ("<id>-<key>", as Twitter's tokens are) and secret, which the app passes to its server; unset, there is no account
// and authorize fails with a TwitterAuthException (the user backed out), as before.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        String account = System.getProperty("twitter.account", "");
        if (!account.matches("[0-9]+")) {
            callback.failure(new TwitterAuthException("Twitter sign-in is not available"));
            return;
        }
        TwitterAuthToken token = new TwitterAuthToken(account + "-standin" + account.hashCode(), "standin-secret");
        callback.success(new Result<>(new TwitterSession(token, "twitter_user_" + account)));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
