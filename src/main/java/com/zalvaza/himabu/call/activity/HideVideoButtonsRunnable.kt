/*
 * Runnable that hides a VideoCallActivity's button layout; GONE also frees its layout space,
 * unlike INVISIBLE.
 */
package com.zalvaza.himabu.call.activity

import android.view.View
import android.widget.LinearLayout
import com.zalvaza.himabu.ViewIds

internal class HideVideoButtonsRunnable(private val activity: VideoCallActivity): Runnable {
  override fun run() {
    activity.findViewById<LinearLayout>(ViewIds.buttonLayout).visibility = View.GONE
  }
}
