/*
 * Chooses between Five and AdMob native ads for feed banners and starts loads on both. Each source
 * is created lazily on first use and reports loads to invokeFirstAdCallback, which runs
 * onFirstAdLoaded once per loader. Picking and loading both do nothing while adsManager.showAds is
 * false.
 */
package com.zalvaza.himabu.ads

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.util.isNightMode
import kotlin.random.Random

class NativeAdLoader(private val config: HimabuConfig,
                     private val prefs: AppPreferences,
                     private val adsManager: AdsManager,
                     private val onFirstAdLoaded: () -> Unit) {
    private val fiveAds by lazy {
        FiveAds().apply {
            onLoaded = {
                invokeFirstAdCallback()
            }
        }
    }

    private val adMobAds by lazy {
        AdController().apply {
            callback = {
                invokeFirstAdCallback()
            }
        }
    }

    private var firstAdLoaded = false

    /**
     * With a percent of 30 and both ready, rolls 0 to 29 give Five and 30 to 99 give AdMob; with
     * only Five ready the third case still returns it. A percent of 100 with only AdMob ready
     * gives null, as does 0 with only Five ready. The picked view's old parent has all its
     * children removed.
     */
    fun pickAdView(): View? {
        val fiveAdPercent = prefs.fiveAdShowingPercent
        val hasFiveAd = fiveAds.hasView()
        val hasAdMobAd = adMobAds.hasAdView()
        // Prefer a Five ad with the configured percentage, otherwise fall back to AdMob
        return (if (adsManager.showAds) when {
            // nextInt(100) gives 0 to 99. At 100 Five always wins, and at 0 it never wins the
            // roll.
            hasFiveAd && Random.nextInt(100) < fiveAdPercent -> fiveAds.takeView()
            hasAdMobAd && fiveAdPercent < 100 -> adMobAds.getAdView()
            hasFiveAd && fiveAdPercent > 0 -> fiveAds.takeView()
            else -> null
        } else null)
        .also { view ->
            (view?.parent as? ViewGroup)?.removeAllViews()
        }
    }

    fun loadAds(context: Context) {
        if (adsManager.showAds) {
            if (adsManager.fiveAdEnabled) {
                // Night mode chooses the dark-mode slot id.
                fiveAds.loadInFeedAd(context, if (context.resources.isNightMode()) config.fiveInFeedAdSlotIdDarkMode else config.fiveInFeedAdSlotId)
            }

            adMobAds.loadNativeAd(context, config.admobNativeAdUnitId)
        }
    }

    /**
     * The flag makes only the first load from either source trigger the callback.
     */
    private fun invokeFirstAdCallback() {
        if (!firstAdLoaded) {
            firstAdLoaded = true
            onFirstAdLoaded()
        }
    }
}
