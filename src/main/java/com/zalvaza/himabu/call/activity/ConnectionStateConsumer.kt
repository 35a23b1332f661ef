/*
 * Rx consumer that passes each emitted call-manager state straight to the activity's
 * updateCallState, so the screen follows the connection.
 */
package com.zalvaza.himabu.call.activity

import com.zalvaza.himabu.webrtc.CallManager
import io.reactivex.functions.Consumer

internal class ConnectionStateConsumer(
  private val activity: WebRtcVideoActivity
) : Consumer<CallManager.CallState> {
  override fun accept(it: CallManager.CallState) {
    activity.updateCallState(it)
  }
}
