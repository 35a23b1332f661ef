// Stand-in for the LINE Login SDK's sign-in screen (com.linecorp.linesdk.auth), not served. LINE sign-in is an outside
// service; this screen plays the LINE account signed in on the device: the system property "line.account" holds
// that account's access token. With it set, the screen answers at once with the token (RESULT_OK), which the app
// passes to its server; unset, there is no account and the screen answers RESULT_CANCELED (a cancelled login).
package com.linecorp.linesdk.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LineAuthenticationActivity extends Activity {
    static final String EXTRA_ACCESS_TOKEN = "line_access_token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String token = System.getProperty("line.account", "");
        if (token.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCESS_TOKEN, token));
        }
        finish();
    }
}
