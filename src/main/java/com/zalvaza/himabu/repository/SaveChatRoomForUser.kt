/*
 * Stores a fetched chat room after assigning its members with the current user.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.GetChatRoomResponse
import io.reactivex.functions.Consumer

internal class SaveChatRoomForUser internal constructor(private val chatRepo: ChatRoomRepository) : Consumer<GetChatRoomResponse> {

    override fun accept(response: GetChatRoomResponse) {

        // Both !! throw when the chat or the current user is null.
        val room = response.chat!!
        val user = chatRepo.account.currentUser!!

        chatRepo.assignRoomMembers(room, user)
        chatRepo.dataStore.insert(room)
    }
}
