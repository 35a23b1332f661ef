/*
 * Factory that builds a new BannerUserItem on each call, wired to the fragment's saveUserWrapper
 * as its callback.
 */
package com.zalvaza.himabu.search

import com.zalvaza.himabu.listitems.BannerUserItem

internal class UserAdapterProvider(private val fragment: SearchUserFragment) : () -> BannerUserItem {
    override fun invoke(): BannerUserItem {
        val adapter = BannerUserItem(fragment::saveUserWrapper)
        return adapter
    }
}
