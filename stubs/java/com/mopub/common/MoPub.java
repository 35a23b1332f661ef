// Stand-in for the MoPub SDK (com.mopub:mopub-sdk-base): an ad service, so no ad is ever served here. Its real
// initialisation needs MoPub's own network stack and a device; this one only records the configuration and reports
// the initialisation finished.
package com.mopub.common;

import android.content.Context;

public final class MoPub {
    private static SdkConfiguration configuration;

    private MoPub() {
    }

    public static void initializeSdk(Context context, SdkConfiguration sdkConfiguration,
                                     SdkInitializationListener listener) {
        configuration = sdkConfiguration;
        if (listener != null) listener.onInitializationFinished();
    }
}
