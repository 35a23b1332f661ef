// Stand-in for the LINE Login SDK (com.linecorp.linesdk.auth), not served. LINE sign-in is an outside service: the
// login intent opens the stand-in sign-in screen (LineAuthenticationActivity), and its answer carries the access
// token of the device's LINE account, or nothing (a cancelled login).
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;
import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;

public final class LineLoginApi {
    private LineLoginApi() {
    }

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        return new Intent(context, LineAuthenticationActivity.class).putExtra("channel_id", channelId);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        String token = intent == null ? null : intent.getStringExtra(LineAuthenticationActivity.EXTRA_ACCESS_TOKEN);
        if (token == null || token.isEmpty()) return new LineLoginResult(LineApiResponseCode.CANCEL, null);
        return new LineLoginResult(LineApiResponseCode.SUCCESS, new LineCredential(new LineAccessToken(token)));
    }
}
