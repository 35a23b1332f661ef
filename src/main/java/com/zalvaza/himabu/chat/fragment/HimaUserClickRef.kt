/*
 * A function adapter that hands each UserWrapper it receives to ChatRoomFragment.onHimaUserClick.
 */
package com.zalvaza.himabu.chat.fragment

import com.zalvaza.himabu.api.response.UserWrapper

internal class HimaUserClickRef(private val fragment: ChatRoomFragment) : Function1<UserWrapper, Unit> {
    fun onHimaUserClick2(userWrapper: UserWrapper) = fragment.onHimaUserClick(userWrapper)

    override fun invoke(p1: UserWrapper) = onHimaUserClick2(p1)
}
