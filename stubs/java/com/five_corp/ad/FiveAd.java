// Stand-in for the FiveAd SDK's FiveAd (com.five_corp.ad), not served: keeps the setup and the media user
// attributes in memory; no ad server is called: each load gives a placeholder ad (see FiveAdCustomLayout).
package com.five_corp.ad;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FiveAd {
    public static class MediaUserAttribute {
        public final String key;
        public final String value;

        public MediaUserAttribute(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    private static FiveAd singleton;

    private final FiveAdConfig config;
    private boolean loadingEnabled = true;
    private final List<MediaUserAttribute> mediaUserAttributes = new ArrayList<>();

    private FiveAd(FiveAdConfig config) {
        this.config = config;
    }

    /** The first call sets the SDK up; later calls keep the first config, as the SDK does. */
    public static synchronized void initialize(Context context, FiveAdConfig config) {
        if (singleton == null) singleton = new FiveAd(config);
    }

    public static synchronized boolean isInitialized() {
        return singleton != null;
    }

    public static synchronized FiveAd getSingleton() {
        if (singleton == null) throw new IllegalStateException("FiveAd is not initialized");
        return singleton;
    }

    public synchronized void enableLoading(boolean enabled) {
        loadingEnabled = enabled;
    }

    synchronized boolean isLoadingEnabled() {
        return loadingEnabled;
    }

    public synchronized void setMediaUserAttributes(List<MediaUserAttribute> attributes) {
        mediaUserAttributes.clear();
        mediaUserAttributes.addAll(attributes);
    }

    public synchronized List<MediaUserAttribute> getMediaUserAttributes() {
        return Collections.unmodifiableList(new ArrayList<>(mediaUserAttributes));
    }
}
