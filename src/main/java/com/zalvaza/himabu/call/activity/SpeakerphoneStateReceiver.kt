/*
 * Broadcast receiver that switches the activity's speakerphone according to the intent's integer
 * "state" extra.
 */
package com.zalvaza.himabu.call.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class SpeakerphoneStateReceiver(private val activity: VideoCallActivity): BroadcastReceiver() {

  override fun onReceive(context: Context, intent: Intent) {
    // A missing extra defaults to 0, so a state of 0 or below turns the speaker on, while a state
    // of 1 turns it off.
    activity.audioManager.isSpeakerphoneOn =
        intent.getIntExtra("state", 0) <= 0
  }
}
