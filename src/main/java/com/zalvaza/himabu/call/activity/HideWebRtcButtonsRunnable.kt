/*
 * Runnable that removes a WebRtcVideoActivity's button layout from view; GONE drops the space it
 * took, unlike INVISIBLE.
 */
package com.zalvaza.himabu.call.activity

import android.view.View
import android.widget.LinearLayout
import com.zalvaza.himabu.ViewIds

internal class HideWebRtcButtonsRunnable(private val activity: WebRtcVideoActivity): Runnable {
  override fun run() {
    activity.findViewById<LinearLayout>(ViewIds.buttonLayout).visibility = View.GONE
  }
}
