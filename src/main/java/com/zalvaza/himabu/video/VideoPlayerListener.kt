/*
 * Keeps a per-post resume position in the activity's playback store, saving it when playback
 * pauses while ready and dropping it once playback ends.
 */
package com.zalvaza.himabu.video

class VideoPlayerListener internal constructor(private val activity: VideoPlayerActivity) : com.google.android.exoplayer2.Player.EventListener {
  override fun onPlayerStateChanged(
      playWhenReady: Boolean,
      playbackState: Int
  ) {
    // 3 is the player's ready state, 4 its ended state
    val isPaused = playbackState == 3 && !playWhenReady
    val isEnded = playbackState == 4

    when {
      // With no player, position 0 is stored; every other state leaves the store untouched.
      isPaused -> activity.videoPlayback.putPosition(activity.args.postId, activity.player?.currentPosition ?: 0L)
      isEnded -> activity.videoPlayback.removePosition(activity.args.postId)
    }
  }
}
