/*
 * Runnable that closes the held WebRtcVideoActivity by calling finish when run.
 */
package com.zalvaza.himabu.call.activity

internal class FinishWebRtcRunnable(private val activity: WebRtcVideoActivity): Runnable {
  override fun run() {
    activity.finish()
  }
}
