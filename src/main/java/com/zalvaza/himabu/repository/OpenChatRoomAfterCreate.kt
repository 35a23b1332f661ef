package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.CreateChatRoomResponse
import com.zalvaza.himabu.api.response.GetChatRoomResponse
import e.d.d.h_2
import e.d.j_2

internal class OpenChatRoomAfterCreate internal constructor(private val chatRepo: ChatRoomRepository) : h_2<CreateChatRoomResponse, j_2<GetChatRoomResponse>> {

    override fun apply(it: CreateChatRoomResponse): j_2<GetChatRoomResponse> {

        // Same as FetchChatRoomAfterCreate: the roomId from the create response loads the full
        // room.
        return chatRepo.getChatRoom2(it.roomId)
    }
}
