/*
 * Loads native ads in batches through a lazily built loader and keeps them in a list that the
 * loaded listener fills and callers read. Loading is requested only while the ads manager allows
 * ads; otherwise the list is cleared instead.
 */
package com.zalvaza.himabu.ads

import android.content.Context
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.zalvaza.himabu.HimabuConfig

class NativeAdRepository(private val context: Context, private val config: HimabuConfig, private val adsManager: AdsManager) {
    internal var ads: List<UnifiedNativeAd> = emptyList()

    /**
     * Built on the first loadAds call made while ads are allowed, so the context and ad unit id
     * are read only at that point.
     */
    private val adLoader: AdLoader by lazy {
        AdLoader.Builder(context, config.admobNativeAdUnitId).run {
            forUnifiedNativeAd(RepositoryAdLoadedListener(this@NativeAdRepository))
            withAdListener(RepositoryAdErrorListener(this@NativeAdRepository))
            build()
        }
    }

    fun loadAds() {
        if (adsManager.showAds) {
            if (!adLoader.isLoading) {
                // Request up to 10 ads at once
                adLoader.loadAds(AdRequest.Builder().build(), 10)
            }
        } else {
            ads = emptyList()
        }
    }

    fun getAds(): List<UnifiedNativeAd> {
        return ads
    }

    companion object
}
