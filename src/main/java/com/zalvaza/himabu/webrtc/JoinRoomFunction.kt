/*
 * After the preceding empty response, this asks the API to join the room with the configured app
 * key. It sends the user as host for video and as participant otherwise, then maps the reply to
 * the room's server URL.
 */
package com.zalvaza.himabu.webrtc

import com.zalvaza.himabu.api.request.WebRtcJoinRequest
import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.Maybe
import io.reactivex.functions.Function

internal class JoinRoomFunction(
    private val callManager: CallManager,
    private val roomId: String,
    private val userId: String,
    private val video: Boolean
) : Function<EmptyResponse, Maybe<String>> {
    override fun apply(t: EmptyResponse): Maybe<String> {
        return callManager.api.joinWebRTC(callManager.config.webrtcAppKey, roomId, WebRtcJoinRequest(userId, if (video) "host" else "participant"))
            .map(ServerUrlMapper)
    }
}
