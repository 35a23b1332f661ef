/*
 * From a successful send response, starts a conference call using the response's conference call
 * id, the current user as sender and fresh call options.
 */
package com.zalvaza.himabu.chat.activity

import com.zalvaza.himabu.api.response.SendMessageResponse
import com.zalvaza.himabu.webrtc.CallState
import io.reactivex.Maybe
import io.reactivex.functions.Function

class ConferenceCallFunction(val activity: ChatActivity) : Function<SendMessageResponse, Maybe<String>> {
    override fun apply(sendMessageResponse: SendMessageResponse): Maybe<String> {
        val sender = this.activity.userManager.currentUser!!.id

        val callOptions = CallState()
        callOptions.speakerOn = true
        // The speaker is turned on and the room name goes in as the server URL; conferenceCall and
        // currentUser must be non-null.
        callOptions.serverUrl = activity.room.name

        return this.activity.callManager
                .startConferenceCall(
                        sendMessageResponse.conferenceCall!!.id,
                        sender, callOptions)
    }
}
