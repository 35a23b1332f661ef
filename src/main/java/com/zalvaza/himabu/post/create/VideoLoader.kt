/*
 * Turns a video file path into a Single of VideoViewModel by getting the duration from VideoCache
 * and pairing it with the same path.
 */
package com.zalvaza.himabu.post.create

import com.zalvaza.himabu.util.VideoCache
import io.reactivex.Single
import io.reactivex.functions.Function

object VideoLoader : Function<String, Single<VideoViewModel>> {
  override fun apply(filePath: String): Single<VideoViewModel> {
    return VideoCache.getVideoDuration(filePath)
      .map(VideoViewModelMapper(filePath))
  }
}
