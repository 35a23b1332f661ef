/*
 * Takes the room server URL from a join reply; if any level is missing it throws, and Rx turns
 * that into an error.
 */
package com.zalvaza.himabu.webrtc

import com.zalvaza.himabu.api.response.JoinWebRTCRoomResponse
import io.reactivex.functions.Function

internal object ServerUrlMapper : Function<JoinWebRTCRoomResponse, String> {
    override fun apply(response: JoinWebRTCRoomResponse): String {
        return response.roomUsers?.room?.server?.url ?: throw IllegalStateException("server is empty")
    }
}
