/*
 * A function adapter that passes each ChatRoom it receives to ChatRoomFragment.openRoomScreen.
 */
package com.zalvaza.himabu.chat.fragment

import com.zalvaza.himabu.model.realm.ChatRoom

internal class ProfileClickRef(private val fragment: ChatRoomFragment) : Function1<ChatRoom, Unit> {
    fun onProfileClick2(room: ChatRoom) = fragment.openRoomScreen(room)

    override fun invoke(p1: ChatRoom) = onProfileClick2(p1)
}
