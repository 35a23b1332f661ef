/*
 * Creates a BannerUserItem whose callback forwards to the fragment through HimaUserClickRef.
 */
package com.zalvaza.himabu.chat.fragment

import com.zalvaza.himabu.listitems.BannerUserItem

internal class HimaUserFactory(private val fragment: ChatRoomFragment) : () -> BannerUserItem {
    override fun invoke(): BannerUserItem = BannerUserItem(HimaUserClickRef(this.fragment))
}
