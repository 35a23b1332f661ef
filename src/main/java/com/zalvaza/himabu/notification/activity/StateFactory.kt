/*
 * Wraps the fragment's current banner in a new BannerAdItem, passing false as the second argument.
 */
package com.zalvaza.himabu.notification.activity

import com.zalvaza.himabu.ads.BannerAdItem

internal class StateFactory(
        private val fragment: ActivityFragment
): () -> BannerAdItem {

    override fun invoke(): BannerAdItem {
        return BannerAdItem(ActivityFragment.getBanner(fragment), false)
    }
}
