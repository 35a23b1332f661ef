/*
 * Writes the call manager's current duration, formatted by DateHelper, into the status text view.
 * It touches views, so it must run on the UI thread, which StatusUpdateTimerTask arranges.
 */
package com.zalvaza.himabu.call.activity

import android.widget.TextView
import app.device.DateHelper
import com.zalvaza.himabu.ViewIds

internal class StatusTextUpdater(private val outer: StatusUpdateTimerTask): Runnable {
  override fun run() {
    outer.activity.findViewById<TextView>(ViewIds.statusTextView).text =
        DateHelper.formatDuration(outer.activity.callManager.getCallDuration())
  }
}
