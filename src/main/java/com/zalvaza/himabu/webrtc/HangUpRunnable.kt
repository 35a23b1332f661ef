/*
 * Ends the active call: it stops sound, hangs up and drops the RTC session, may save a BackInfo
 * summary, and then clears callInfo.
 */
package com.zalvaza.himabu.webrtc
import app.device.TimeUtil

internal class HangUpRunnable(private val callManager: CallManager) : Runnable {
    override fun run() {
        // 停止播放本地铃声
        callManager.stopAllSound()
        callManager.rtc?.hang()
        callManager.rtc = null

        // Record back info before callInfo is cleared.
        if (callManager.isConnected && TimeUtil.nowMillis() > callManager.prefs.blockCallFeedbackUntil) {
            // A summary is saved only when the call is connected and the time is past
            // prefs.blockCallFeedbackUntil; otherwise the earlier backInfo stays as it was.
            callManager.callInfo?.let { callInfo ->
                callManager.backInfo = CallManager.BackInfo(callInfo.endTime, callInfo.startTime, callInfo.memberIds.size)
            }
        }

        callManager.callInfo = null
    }
}
