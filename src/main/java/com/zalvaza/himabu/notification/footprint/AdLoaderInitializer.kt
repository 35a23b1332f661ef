package com.zalvaza.himabu.notification.footprint

import com.zalvaza.himabu.ads.NativeAdLoader

internal class AdLoaderInitializer(val fragment: FootprintFragment) : (() -> NativeAdLoader) {

    /**
     * Runs on first use of adLoader; each loaded ad refreshes the row of the first ad.
     */
    override fun invoke(): NativeAdLoader {
        return NativeAdLoader(
            config = fragment.appConfig,
            prefs = fragment.preferences,
            adsManager = fragment.ads,
            onFirstAdLoaded = RefreshFirstAdRowLambda(this)
        )
    }
}
