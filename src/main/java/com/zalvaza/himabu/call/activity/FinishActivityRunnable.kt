/*
 * Runnable that closes the held VideoCallActivity by calling finish when run.
 */
package com.zalvaza.himabu.call.activity

class FinishActivityRunnable(private val activity: VideoCallActivity): Runnable {
  override fun run() {
    activity.finish()
  }
}
