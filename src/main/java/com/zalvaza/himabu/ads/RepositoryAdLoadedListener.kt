/*
 * Appends each native ad the repository's loader delivers to its list, logging the arrival at
 * level 2 or above.
 */
package com.zalvaza.himabu.ads

import android.util.Log
import com.google.android.gms.ads.formats.UnifiedNativeAd
import app.device.LogSettings

internal class RepositoryAdLoadedListener(private val owner: NativeAdRepository) : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    /**
     * Once 10 ads are held, take(10) drops each newer ad, so an 11th arrival is discarded.
     */
    override fun onUnifiedNativeAdLoaded(ad: UnifiedNativeAd) {
        if (LogSettings.level >= 2) {
            val tag = LogSettings.tag + "." + owner.javaClass.simpleName
            Log.d(tag, Thread.currentThread().name + " Loaded native ad")
        }

        // Keep at most 10 ads
        owner.ads = (owner.ads + ad).take(10)
    }
}
