package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.GetChatRoomsResponse
import e.d.d.g_2

internal class SaveChatRooms constructor(private val chatRepo: ChatRoomRepository) : g_2<GetChatRoomsResponse> {

    // Absorb rooms
    override fun accept(response: GetChatRoomsResponse) {

        // All storage work happens in saveChatRooms; this forwards the whole response.
        chatRepo.saveChatRooms(response)
    }
}
