/*
 * When the room id arrives, this sets the manager to OUTGOING and creates an NNRTC voice session
 * that disconnects when no peer remains and reports to the manager. It then replaces callInfo with
 * a new record of the ids, connect time and room, and clears backInfo.
 */
package com.zalvaza.himabu.webrtc

import com.bralevio.webrtclib.NNRTC
import io.reactivex.functions.Consumer

internal class OutgoingCallConsumer<in T>(
    private val callManager: CallManager,
    private val callerId: Long,
    private val calleeId: Long,
    private val connectTime: Long
) : Consumer<String> {

    override fun accept(roomId: String) {
        callManager.updateState(CallManager.CallState.OUTGOING)
        callManager.rtc = NNRTC(callManager.context, callerId.toString(), calleeId.toString(), false, roomId)
        callManager.rtc?.disconnectWhenNoPeer = true
        callManager.rtc?.addCallback(callManager)
        callManager.rtc?.voiceCall()

        callManager.callInfo = CallState()
        // Unlike the incoming path, an outgoing call starts with the speaker on.
        callManager.callInfo?.speakerOn = true
        callManager.callInfo?.startTime = calleeId
        callManager.callInfo?.endTime = callerId
        callManager.callInfo?.connectedTime = connectTime
        callManager.callInfo?.roomId = roomId

        callManager.backInfo = null
    }
}
