/*
 * Turns a permission flag into a send request of type "call" in the activity's room, passing
 * getLastSentMessage(true) as oldMessage.
 */
package com.zalvaza.himabu.chat.activity

import com.zalvaza.himabu.api.response.SendMessageResponse
import io.reactivex.Maybe
import io.reactivex.functions.Function

class CallChatFunction(val activity: ChatActivity) : Function<Boolean, Maybe<SendMessageResponse>> {
    override fun apply(canCall: Boolean): Maybe<SendMessageResponse> {
        if (canCall) {
            return this.activity.client.chats.sendMessage(
                    roomId = this.activity.roomId,
                    oldMessage = this.activity.getLastSentMessage(true),
                    messageType = "call")
        }

        // A false flag ends here; an exception thrown from apply reaches the stream as its error.
        throw IllegalStateException()
    }
}
