/*
 * Long-press handler for a participant view that asks the activity to kick the stored user id.
 */
package com.zalvaza.himabu.call.activity

import android.view.View
import com.zalvaza.himabu.webrtc.CallState

internal class ContactLongClickListener(
  private val userId: Long,
  private val activity: WebRtcVideoActivity,
  private val item: CallState
) : View.OnLongClickListener {

  override fun onLongClick(v: View): Boolean {
    activity.kickParticipant(userId)
    // Returning true consumes the long press, so no ordinary click fires after it.
    return true
  }
}
