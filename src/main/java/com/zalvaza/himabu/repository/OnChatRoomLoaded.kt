package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.GetChatRoomResponse
import e.d.d.g_2

internal class OnChatRoomLoaded internal constructor(private val chatRepo: ChatRoomRepository) : g_2<GetChatRoomResponse> {

    /**
     * The loaded room is ignored; its arrival just triggers loadGifCategories.
     */
    override fun accept(response: GetChatRoomResponse) {

        chatRepo.loadGifCategories()
    }
}
