/*
 * Sends the given text to the current room, using chatId as type and sendingMessage(true) as
 * message, then applies d() to the result.
 */
package com.zalvaza.himabu.chat.activity

import com.zalvaza.himabu.api.response.SendMessageResponse
import io.reactivex.Maybe
import io.reactivex.functions.Function

class SendChatMessageFunction(val activity: ChatActivity, val chatId: String) : Function<String, Maybe<SendMessageResponse>> {
    override fun apply(text: String): Maybe<SendMessageResponse> {
        return activity.client.chats.sendMessage(
                roomId = activity.currentRoomId,
                message = activity.sendingMessage(true),
                type = chatId,
                text = text).d()
    }
}
