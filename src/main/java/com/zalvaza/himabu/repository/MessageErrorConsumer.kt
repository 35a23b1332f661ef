/*
 * When a send fails, marks the stored message with messageId as an error and writes it back. The
 * !! throws if that message is no longer stored.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.model.realm.Message
import io.reactivex.functions.Consumer

internal class MessageErrorConsumer(
        private val repository: ChatRoomRepository,
        private val messageId: Long
) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        val message = repository
                .dataStore
                .findFirstWhere(Message::class.java, mapOf("id" to messageId))!! as Message
        message.markIsError()
        repository.dataStore.insert(message)
    }
}
