/*
 * Success callback that passes the whole chat rooms response unchanged to saveChatRooms on the
 * repository.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.GetChatRoomsResponse
import io.reactivex.functions.Consumer

internal class SaveChatRooms constructor(private val chatRepo: ChatRoomRepository) : Consumer<GetChatRoomsResponse> {

    // Absorb rooms
    override fun accept(response: GetChatRoomsResponse) {

        chatRepo.saveChatRooms(response)
    }
}
