/*
 * Supplies the fragment's list adapter, a NativeAdLoader. Each call builds a new one from values
 * read off the fragment, and its load-done callback reaches the fragment back through this
 * factory.
 */
package com.zalvaza.himabu.notification.activity

import com.zalvaza.himabu.ads.NativeAdLoader

internal class ActivityAdapterFactory(
        val fragment: ActivityFragment
): () -> NativeAdLoader {

    override fun invoke(): NativeAdLoader {
        return NativeAdLoader(
            itemHolderFactory = ActivityFragment.getBanners(fragment),
            delegateAdapter = ActivityFragment.getSettings(fragment),
            headerItemFactory = ActivityFragment.getHeaderFactory(fragment),
            onLoadDone = ItemChangedNotifier(this@ActivityAdapterFactory)
        )
    }
}
