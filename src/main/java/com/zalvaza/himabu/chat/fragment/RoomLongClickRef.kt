/*
 * A callback that opens the fragment's delete dialog for the given room.
 */
package com.zalvaza.himabu.chat.fragment

import com.zalvaza.himabu.model.realm.ChatRoom

internal class RoomLongClickRef(private val fragment: ChatRoomFragment) : (ChatRoom) -> Unit {
    override fun invoke(room: ChatRoom) {
        fragment.showDeleteDialog(room)
    }
}
