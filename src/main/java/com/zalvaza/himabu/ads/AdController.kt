package com.zalvaza.himabu.ads

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.device.TimeUtil
import app.ui.shape.SelectorDrawable
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.zalvaza.himabu.R

/**
 * Ads view controller
 */
class AdController {
    // Native ad
    var callback: () -> Unit = {} // Run when an ad is loaded
    internal var loading: Boolean = false // Native ad loading flag
    private var lastLoadTime = 0L // Last load time of the native ad
    internal var enabled: Boolean = true // Does this ad ready to use

    // Reward ad
    internal var rewardedAd: RewardedVideoAd? = null // Reward ad object

    /**
     * False until RewardedAdListener stores the ad on load, and false again after it closes or
     * fails.
     */
    val isRewardedAdReady: Boolean get() {
        // Is this reward ad ready to show
        return rewardedAd?.isLoaded() ?: false
    }

    fun showRewardedAd() {
        if (isRewardedAdReady) {
            // Show reward ad
            rewardedAd?.show()
        }
    }

    internal var adView: View? = null // Native ad view

    companion object

    fun hasAdView(): Boolean { return adView != null }

    /**
     * Reading the view sets enabled again, so the next loadNativeAd call may replace adView.
     */
    fun getAdView(): View? {
        // Get native ad view
        enabled = true // This ad view will be used
        return adView
    }

    fun loadRewardedAd(activity: Activity, adUnitId: String) {
        // Load reward ad
        MobileAds.getRewardedVideoAdInstance(activity).also {
            // The listener stores the ad in rewardedAd only once it has finished loading.
            it.rewardedVideoAdListener = RewardedAdListener(this, it)
        }.loadAd(adUnitId, AdRequest.Builder().build())
    }

    fun loadNativeAd(context: Context, adUnitId: String) {
        // Load native ad

        val now = TimeUtil.nowSeconds()
        // A new load starts only when more than 3 seconds have passed, e.g. last 100, now 103 is
        // skipped, 104 proceeds.
        if (lastLoadTime + 3 >= now) return // Avoid loading native ads quickly
        if (loading) return // Does not start loading when an ad is loading
        // enabled is cleared once an ad loads, so a loaded but unread ad is not replaced.
        if (!enabled) return // Does not start loading when an ad is available

        val loader: AdLoader = AdLoader.Builder(context, adUnitId).run {
            forUnifiedNativeAd(AdLoadedListener(this@AdController, context))
            withAdListener(AdErrorListener(this@AdController))
            build()
        }

        // Attempt to load a native ad
        lastLoadTime = now
        // lastLoadTime is set even if this load fails, so retries are throttled too; the listeners
        // clear loading.
        loading = true
        loader.loadAd(AdRequest.Builder().build())
    }

    /**
     * adMedia must exist in the layout, because the MediaView cast is non-null and throws
     * otherwise.
     */
    internal fun bindAd(context: Context, ad: UnifiedNativeAd, view: UnifiedNativeAdView) {
        // Bind native ad with a view
        view.run {
            iconView = findViewById(R.id.adAppIcon)
            headlineView = findViewById(R.id.adHeadline)
            advertiserView = findViewById(R.id.adAdvertiser)
            mediaView = findViewById<View>(R.id.adMedia) as MediaView
            bodyView = findViewById(R.id.adBody)
            callToActionView = findViewById(R.id.adCallToAction)
        }

        (view.iconView as? ImageView)?.let {
            it.visibility = if (ad.icon != null) View.VISIBLE else View.GONE
            if (ad.icon != null) it.setImageDrawable(ad.icon.drawable)
        }
        (view.headlineView as? TextView)?.let {
            it.text = ad.headline
        }
        (view.advertiserView as? TextView)?.let {
            it.visibility = if (ad.advertiser != null) View.VISIBLE else View.GONE
            it.text = ad.advertiser ?: ""
        }
        (view.bodyView as? TextView)?.let {
            it.text = ad.body
        }
        (view.callToActionView as? TextView)?.let {
            it.text = ad.callToAction
            it.background = SelectorDrawable(context.resources, R.color.transparent, R.color.button_bg_blue, strokeWidthDp = 1f, cornerRadiusDp = 5f)
        }

        // setNativeAd comes after the asset views are assigned, so the SDK registers them.
        view.setNativeAd(ad)
    }
}
