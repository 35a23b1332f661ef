/*
 * Makes MobileAds hand out a fake rewarded video ad whose callbacks all go to the one listener set
 * on it. A load posts its success to the main looper, so isLoaded turns true only after a test
 * idles that looper. A call to show reports opening and start at once, then posts completion, a
 * reward and closing as one later task. The listener must be set before the posted load runs or
 * show is called, because both call it without a null check.
 */
package com.zalvaza.himabu.vip;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.reward.AdMetadataListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * For tests: the ad network's side of AdMob's rewarded video, which the served SDK can't reach here. A load succeeds;
 * the video shown is closed at once, and its completion and reward are reported as it closes.
 */
@Implements(MobileAds.class)
public class ShadowRewardedVideoAds {
    @Implementation
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // Each call gives a new ad with its own listener and loaded flag, so nothing carries over
        // between callers.
        return new Video();
    }

    static final class Video implements RewardedVideoAd {
        /**
         * Callbacks posted here run only when the main looper is idled, after loadAd or show has
         * returned.
         */
        private final Handler main = new Handler(Looper.getMainLooper());
        private RewardedVideoAdListener listener;
        /**
         * Set by the posted load and cleared by show, so a second show without a new load does
         * nothing.
         */
        private boolean loaded;

        @Override public void loadAd(String adUnitId, AdRequest request) {
            main.post(() -> {
                loaded = true;
                listener.onRewardedVideoAdLoaded();
            });
        }

        @Override public void loadAd(String adUnitId, PublisherAdRequest request) {
            // The request is not read, so this load behaves exactly like the AdRequest one.
            loadAd(adUnitId, (AdRequest) null);
        }

        @Override public boolean isLoaded() { return loaded; }

        @Override public void show() {
            if (!loaded) return;
            // Cleared before any callback, so isLoaded is already false while the posted callbacks
            // still wait on the looper.
            loaded = false;
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            main.post(() -> {
                listener.onRewardedVideoCompleted();
                listener.onRewarded(new RewardItem() {
                    @Override public String getType() { return "reward"; }
                    @Override public int getAmount() { return 1; }
                });
                listener.onRewardedVideoAdClosed();
            });
        }

        @Override public void setRewardedVideoAdListener(RewardedVideoAdListener listener) { this.listener = listener; }
        @Override public RewardedVideoAdListener getRewardedVideoAdListener() { return listener; }
        @Override public void setAdMetadataListener(AdMetadataListener listener) {}
        @Override public Bundle getAdMetadata() { return new Bundle(); }
        @Override public void setUserId(String userId) {}
        @Override public String getUserId() { return null; }
        @Override public void pause() {}
        @Override public void pause(Context context) {}
        @Override public void resume() {}
        @Override public void resume(Context context) {}
        @Override public void destroy() {}
        @Override public void destroy(Context context) {}
        @Override public String getMediationAdapterClassName() { return null; }
        @Override public void setImmersiveMode(boolean immersive) {}
        @Override public void setCustomData(String data) {}
        @Override public String getCustomData() { return null; }
        @Override public ResponseInfo getResponseInfo() { return null; }
    }
}
