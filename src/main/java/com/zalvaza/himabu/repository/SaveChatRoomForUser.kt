package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.GetChatRoomResponse
import e.d.d.g_2

internal class SaveChatRoomForUser internal constructor(private val chatRepo: ChatRoomRepository) : g_2<GetChatRoomResponse> {

    override fun accept(response: GetChatRoomResponse) {

        // Throws if chat or currentUser is null; members are assigned before the room is stored.
        val room = response.chat!!
        val user = chatRepo.account.currentUser()!!

        chatRepo.assignRoomMembers(room, user)
        chatRepo.dataStore.insert(room)
    }
}
