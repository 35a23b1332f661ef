package com.zalvaza.himabu.video

internal class VideoPathConsumer(private val activity: VideoPlayerActivity) : io.reactivex.functions.Consumer<String> {

  override fun accept(path: String) {
    // Each emitted path is loaded by the activity.
    activity.loadVideo(path)
  }

}
