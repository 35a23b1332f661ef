package com.zalvaza.himabu.ads

import android.content.Context
import android.util.Log
import android.view.View
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import app.device.LogSettings
import com.zalvaza.himabu.R

/**
 * Native Ad loaded listener
 */
internal class AdLoadedListener(private val owner: AdController, private val context: Context) : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    /**
     * Binding happens before the flags, adView and callback change, so the callback always sees a
     * ready view.
     */
    override fun onUnifiedNativeAdLoaded(ad: UnifiedNativeAd) {
        // Called when a native ad is loaded

        if (LogSettings.level >= 2) {
            val tag = LogSettings.tag + "." + owner.javaClass.simpleName
            Log.d(tag, Thread.currentThread().name + " Loaded native ad")
        }

        // Set an ad to the view
        val view = View.inflate(context, R.layout.item_ad_unified_native, null) as UnifiedNativeAdView
        // After this, enabled is false and further loads are skipped until getAdView is called.
        owner.bindAd(context, ad, view)

        // Stop an ad loading
        owner.loading = false

        // Disable this ad
        owner.enabled = false

        // Set a native ad view
        owner.adView = view

        // Callback
        owner.callback()
    }
}
