package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.GetChatRoomResponse
import e.d.d.g_2

internal class RefreshChatRoom internal constructor(private val chatRepo: ChatRoomRepository) : g_2<GetChatRoomResponse> {

    /**
     * The room data is unused; each loaded room triggers loadGifCategories.
     */
    override fun accept(response: GetChatRoomResponse) {

        chatRepo.loadGifCategories()
    }
}
