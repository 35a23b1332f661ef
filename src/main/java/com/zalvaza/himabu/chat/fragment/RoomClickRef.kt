/*
 * A callback that asks the fragment to remove the given room.
 */
package com.zalvaza.himabu.chat.fragment

import com.zalvaza.himabu.model.realm.ChatRoom

internal class RoomClickRef(private val fragment: ChatRoomFragment) : (ChatRoom) -> Unit {
    override fun invoke(room: ChatRoom) {
        fragment.removeRoom(room)
    }
}
