package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.CreateChatRoomResponse
import com.zalvaza.himabu.api.response.GetChatRoomResponse
import e.d.d.h_2
import e.d.j_2

internal class FetchChatRoomAfterCreate internal constructor(val chatRepo: ChatRoomRepository) : h_2<CreateChatRoomResponse, j_2<GetChatRoomResponse>> {

    /**
     * The create response supplies the roomId used to load the full room.
     */
    override fun apply(it: CreateChatRoomResponse): j_2<GetChatRoomResponse> {

        return chatRepo.getChatRoom2(it.roomId)
    }
}
