/*
 * Declares a source that hands out a list of loaded native ads.
 */
package com.zalvaza.himabu.ads

import com.google.android.gms.ads.formats.UnifiedNativeAd

interface NativeAdProvider {
    fun getNativeAds(): List<UnifiedNativeAd>
}
