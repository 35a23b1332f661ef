/*
 * Feeds each received path string to the activity's static video loader.
 */
package com.zalvaza.himabu.video

internal class VideoPathConsumer(private val activity: VideoPlayerActivity) : e.d.d.g_2<String> {

  override fun accept(path: String) {
    VideoPlayerActivity.loadVideoFromActivity(activity, path)
  }

}
