/*
 * Joins a room after the state becomes JOINING. It creates an NNRTC session reporting to the
 * manager and starts a video or voice call. It fills the caller-supplied CallState as joined, with
 * the callee as a member, then makes it callInfo and clears backInfo.
 */
package com.zalvaza.himabu.webrtc

import com.bralevio.webrtclib.NNRTC
import io.reactivex.functions.Consumer

internal class JoinCallConsumer<in T>(
    private val callManager: CallManager,
    private val callerId: Long,
    private val calleeId: Long,
    private val video: Boolean,
    private val callState: CallState
) : Consumer<String> {

    override fun accept(roomId: String) {
        callManager.updateState(CallManager.CallState.JOINING)

        callManager.rtc = NNRTC(callManager.context, callerId.toString(), calleeId.toString(), true, roomId)
        callManager.rtc?.addCallback(callManager)

        if (video)
            callManager.rtc?.videoCall()
        else
            callManager.rtc?.voiceCall()

        callState.joined = true
        callState.video = video
        callState.startTime = calleeId
        callState.endTime = callerId
        // memberIds is a list, so joining again with the same CallState adds calleeId a second
        // time.
        callState.memberIds.add(calleeId)
        callState.roomId = roomId
        callManager.callInfo = callState

        callManager.backInfo = null
    }
}
