/*
 * Creates a SeeMoreUser item whose callback calls the fragment's onShowMoreClick.
 */
package com.zalvaza.himabu.chat.fragment

import com.zalvaza.himabu.listitems.SeeMoreUser

internal class ShowMoreFactory(private val fragment: ChatRoomFragment) : () -> SeeMoreUser {
    override fun invoke(): SeeMoreUser = SeeMoreUser(ShowMoreClickRef(this.fragment))
}
