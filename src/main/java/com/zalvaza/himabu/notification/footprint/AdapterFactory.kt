/*
 * Creates a new BannerAdItem from the fragment's ad loader, passing false, on every call.
 */
package com.zalvaza.himabu.notification.footprint

import com.zalvaza.himabu.ads.BannerAdItem

class AdapterFactory(private val fragment: FootprintFragment) : Function0<BannerAdItem> {
  override fun invoke(): BannerAdItem {
    return BannerAdItem(fragment.adLoader, false)
  }
}
