/*
 * Starts a one-to-one call from a send response, passing the conference call id and server, the
 * friend's id and the current user's id.
 */
package com.zalvaza.himabu.chat.activity

import com.zalvaza.himabu.api.response.SendMessageResponse
import io.reactivex.Maybe
import io.reactivex.functions.Function

class ConferenceServerFunction(val activity: ChatActivity) : Function<SendMessageResponse, Maybe<String>> {
    override fun apply(sendMessageResponse: SendMessageResponse): Maybe<String> {
        val sender = this.activity.userManager.currentUser!!.id
        // conferenceCall, its server, friend and currentUser must all be non-null or !! throws.
        return this.activity.callManager.startOneToOneCall(sendMessageResponse.conferenceCall!!.id,
                sendMessageResponse.conferenceCall!!.server!!,
                this.activity.friend!!.id,
                sender)
    }
}
