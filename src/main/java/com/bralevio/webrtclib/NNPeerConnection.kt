/*
 * Keeps one PeerConnection for each peer identifier. Setting state is what starts and stops
 * polling: ICE_CONNECTED starts a Timer, and any other state cancels it. dispose also cancels the
 * timer, drops the listener and disposes the connection, after which connection reads null.
 */
package com.bralevio.webrtclib

import org.webrtc.PeerConnection
import java.util.Timer
import java.util.TimerTask

/**
 * One peer's connection in a call, with its signalling/ICE state. While ICE is connected the
 * peer's incoming audio level (0..1) is read from the stats every TALK_POLL_MS and reported to
 * onPeerListener.
 */
class NNPeerConnection(val identifier: String, connection: PeerConnection) {

    enum class STATE {
        SIGNAL_CONNECTED, ICE_CONNECTED, SIGNAL_DISCONNECTED
    }

    interface OnPeerListener {
        fun onTalk(lastTalkTime: Float)
    }

    companion object {
        private const val TALK_POLL_MS = 500L
    }

    var connection: PeerConnection? = connection
        private set
    var onPeerListener: OnPeerListener? = null
    private var talkTimer: Timer? = null

    var state: STATE = STATE.SIGNAL_CONNECTED
        set(value) {
            field = value
            // Setting ICE_CONNECTED twice still leaves one timer, because startTalkPolling returns
            // early when a timer exists.
            if (value == STATE.ICE_CONNECTED) startTalkPolling() else stopTalkPolling()
        }

    private fun startTalkPolling() {
        if (talkTimer != null) return
        talkTimer = Timer().also {
            // With a delay of 0 the first poll runs at once and then every 500 ms, on the Timer's
            // own thread.
            it.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    pollAudioLevel()
                }
            }, 0, TALK_POLL_MS)
        }
    }

    private fun stopTalkPolling() {
        talkTimer?.cancel()
        talkTimer = null
    }

    @Synchronized
    private fun pollAudioLevel() {
        connection?.getStats { report ->
            val level = report.statsMap.values
                .filter { it.type == "inbound-rtp" && it.members["kind"] == "audio" }
                .mapNotNull { (it.members["audioLevel"] as? Number)?.toFloat() }
                .maxOrNull()
            // maxOrNull is null when no inbound audio stream reports audioLevel, and then nothing
            // is reported. With levels 0.2 and 0.7, the listener gets 0.7.
            if (level != null) onPeerListener?.onTalk(level)
        }
    }

    @Synchronized
    fun dispose() {
        stopTalkPolling()
        onPeerListener = null
        connection?.dispose()
        // pollAudioLevel and dispose both lock this object, so a poll either finishes first or
        // later finds null and does nothing.
        connection = null
    }
}
