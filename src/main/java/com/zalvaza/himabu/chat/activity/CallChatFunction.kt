package com.zalvaza.himabu.chat.activity

import com.zalvaza.himabu.api.response.SendMessageResponse
import e.d.j_2
import io.reactivex.functions.Function

class CallChatFunction(val activity: ChatActivity) : Function<Boolean, j_2<SendMessageResponse>> {
    override fun apply(canCall: Boolean): j_2<SendMessageResponse> {
        // A call message is sent only when allowed; a false input throws, so the chain fails
        // instead of sending.
        if (canCall) {
            return this.activity.client.chats.sendMessage(
                    roomId = this.activity.currentRoomId,
                    message = this.activity.sendingMessage(true),
                    type = "call")
        }

        throw IllegalStateException()
    }
}
