/*
 * Finishes a sent message. It reloads the local copy by its temporary messageId, marks it sent,
 * and takes the server's id and conference call. For text it then records the last text. For image
 * types it posts an EventConfig and saves the image into the room's cache under the server id.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.SendMessageResponse
import com.zalvaza.himabu.chat.ChatImageCache
import com.zalvaza.himabu.model.realm.Message
import com.zalvaza.himabu.values.EventConfig
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

internal class MessageSentConsumer(
        private val repository: ChatRoomRepository,
        private val messageId: Long,
        private val type: String,
        private val text: String,
        private val filePath: String?,
        private val roomId: Long
) : Consumer<SendMessageResponse> {

    override fun accept(response: SendMessageResponse) {
        val argument = mapOf("id" to messageId)
        val message = repository
                .dataStore
                .findFirstWhere(Message::class.java, argument)!! as Message
        message.isSent = true
        message.id = response.id
        message.conferenceCall = response.conferenceCall

        // The id has changed, so the row is deleted by its old id before the insert, which stops
        // it from being stored twice. The transaction groups both writes.
        repository.dataStore.beginTransaction()
        repository.dataStore.deleteWhere(Message::class.java, argument)
        repository.dataStore.insert(message)
        repository.dataStore.commitTransaction()

        when (type) {
            "text" -> repository.prefs.lastMessageText = text
            "image", "eternal_image" -> {
                EventBus.getDefault().post(EventConfig())
                ChatImageCache.saveImageToRoom(
                        repository.filesDir,
                        filePath!!,
                        roomId,
                        response.id
                )
            }
        }
    }
}
