/*
 * Refreshes the activity's controls on every controller visibility change, whatever the new
 * visibility value is.
 */
package com.zalvaza.himabu.video

internal class PlayerControlListener(private val activity: VideoPlayerActivity) : com.google.android.exoplayer2.ui.PlayerControlView.VisibilityListener {

  override fun onVisibilityChange(visibility: Int) {
    activity.updateControls()
  }
}
