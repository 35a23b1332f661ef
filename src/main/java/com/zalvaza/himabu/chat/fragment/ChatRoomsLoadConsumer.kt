/*
 * Handles one page of chat rooms: it records the sync time, moves the paging key to the last
 * room's updatedAt, then fills the adapter, clearing it first only for page 0.
 */
package com.zalvaza.himabu.chat.fragment

import app.device.TimeUtil
import com.zalvaza.himabu.api.response.GetChatRoomsResponse
import com.zalvaza.himabu.model.realm.ChatRoom
import io.reactivex.functions.Consumer

internal class ChatRoomsLoadConsumer(private val fragment: ChatRoomFragment, private val page: Int) : Consumer<GetChatRoomsResponse> {
    override fun accept(response: GetChatRoomsResponse) {
        val rooms = response.chatRooms
        fragment.lastSyncTime = TimeUtil.nowSeconds()
        val last = rooms.lastOrNull()
        // With no rooms, the paging key stays as it was.
        val id = last?.updatedAt ?: fragment.currentLastKey()
        fragment.updateLastKey(id)
        if (page == 0) {
            fragment.adapter.clearItems()
        }
        // Only filtered rooms reach the adapter, but the paging key above comes from the last
        // unfiltered room.
        val list: List<ChatRoom> = fragment.filterRooms(response.chatRooms)
        fragment.adapter.setItems(list)
        fragment.adapter.notifyDataSetChanged()
    }
}
