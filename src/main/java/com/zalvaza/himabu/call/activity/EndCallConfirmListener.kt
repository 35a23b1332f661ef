/*
 * Dialog click handler in which only which == 0, the first list item, pins the participant for the
 * stored id; any other index or button does nothing.
 */
package com.zalvaza.himabu.call.activity

import android.content.DialogInterface

internal class EndCallConfirmListener(
    private val activity: WebRtcVideoActivity,
    private val callId: Long
) : DialogInterface.OnClickListener {

  override fun onClick(dialog: DialogInterface, which: Int) {
    when (which) {
      0 -> activity.pinParticipant(callId)
    }
  }
}
