package com.zalvaza.himabu.video

internal class PlayerControlListener(private val activity: VideoPlayerActivity) : com.google.android.exoplayer2.ui.h_2.c_2 {

  override fun a(visibility: Int) {
    // The visibility value is ignored; every call refreshes the activity's controls.
    activity.updateControls()
  }
}
