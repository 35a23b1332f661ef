/*
 * After a send succeeds, fetches the chat's messages from the given message's id, or null when
 * there is no message, and emits the original send response once both succeed; an empty fetch
 * empties the result.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.SendMessageResponse
import com.zalvaza.himabu.model.realm.Message
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.functions.Function

internal class SendMessageMapper(
    private val chatService: ChatRoomRepository,
    private val chatId: Long,
    private val message: Message?
) : Function<SendMessageResponse, MaybeSource<SendMessageResponse>> {

    override fun apply(response: SendMessageResponse) = Maybe.zip(
        Maybe.just(response),
        chatService.getMessages(chatId, message?.id),
        MessageSendCombiner
    )
}
