/*
 * Rx action that removes userId from prefs.webRtcJoinedCalls; if the id is absent, nothing
 * changes.
 */
package com.zalvaza.himabu.webrtc

import io.reactivex.functions.Action

internal class UpdateUsersRunnable(
    private val callManager: CallManager,
    private val userId: String
) : Action {
    override fun run() {
        callManager.prefs.webRtcJoinedCalls = callManager.prefs.webRtcJoinedCalls - userId
    }
}
