/*
 * Success callback that, once a chat room has loaded, triggers loadGifCategories; the room
 * response itself is not used.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.GetChatRoomResponse
import io.reactivex.functions.Consumer

internal class OnChatRoomLoaded internal constructor(private val chatRepo: ChatRoomRepository) : Consumer<GetChatRoomResponse> {

    override fun accept(response: GetChatRoomResponse) {

        chatRepo.loadGifCategories()
    }
}
