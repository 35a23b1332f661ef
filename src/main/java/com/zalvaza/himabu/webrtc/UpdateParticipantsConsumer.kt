/*
 * When the room id arrives, adds userId to prefs.webRtcJoinedCalls, leaving the collection as it
 * is when the id is already there, so no duplicates form.
 */
package com.zalvaza.himabu.webrtc

import io.reactivex.functions.Consumer

internal class UpdateParticipantsConsumer<in T>(
    private val callManager: CallManager,
    private val userId: String
) : Consumer<String> {

    override fun accept(roomId: String) {
        val users = callManager.prefs.webRtcJoinedCalls

        callManager.prefs.webRtcJoinedCalls = if (users.contains(userId)) users else users.plus(userId)
    }
}
