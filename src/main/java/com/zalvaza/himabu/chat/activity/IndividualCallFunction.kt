/*
 * Runs after a phone status response, which it never reads, and sends an "individual_call" message
 * in the activity's room with getLastSentMessage(true) as oldMessage.
 */
package com.zalvaza.himabu.chat.activity

import com.zalvaza.himabu.api.response.GetPhoneStatusResponse
import com.zalvaza.himabu.api.response.SendMessageResponse
import io.reactivex.Maybe
import io.reactivex.functions.Function

class IndividualCallFunction(val activity: ChatActivity) : Function<GetPhoneStatusResponse, Maybe<SendMessageResponse>> {
    override fun apply(it: GetPhoneStatusResponse): Maybe<SendMessageResponse> {
        return this.activity.client.chats.sendMessage(
                roomId = this.activity.roomId,
                oldMessage = this.activity.getLastSentMessage(true),
                messageType = "individual_call")

    }
}
