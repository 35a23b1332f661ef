/*
 * Hands every call state it receives straight to the owning activity's applyCallState, unchanged
 * and unfiltered.
 */
package com.zalvaza.himabu.call.activity

import com.zalvaza.himabu.webrtc.CallManager
import io.reactivex.functions.Consumer

internal class CallStateConsumer(private val owner: WebRtcActivity) : Consumer<CallManager.CallState> {
        override fun accept(cs: CallManager.CallState) {
            owner.applyCallState(cs)
        }
    }
