/*
 * Stores fetched messages after setting each one's roomId to the given room and marking it sent.
 * An empty list skips the write entirely, so an empty page leaves the store untouched.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.GetMessagesResponse
import io.reactivex.functions.Consumer

internal class MessagesSaveConsumer(
        private val repository: ChatRoomRepository,
        private val roomId: Long
) : Consumer<GetMessagesResponse> {

    override fun accept(response: GetMessagesResponse) {
        val messages = response.messages
        if (messages.isNotEmpty()) {
            for (message in messages) {
                message.roomId = roomId
                message.isSent = true
            }
            repository.dataStore.insertAll(messages)
        }
    }
}
