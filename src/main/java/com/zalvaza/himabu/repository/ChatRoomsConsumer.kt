/*
 * Hands each chat room list response to the repository's saveChatRooms, which does the storing.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.GetChatRoomsResponse
import io.reactivex.functions.Consumer

internal class ChatRoomsConsumer(private val repository: ChatRoomRepository): Consumer<GetChatRoomsResponse> {

    override fun accept(response: GetChatRoomsResponse) {
        repository.saveChatRooms(response)
    }
}
