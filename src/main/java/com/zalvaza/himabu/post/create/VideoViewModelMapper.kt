/*
 * Pairs the stored file path with a duration; for example, 5000 becomes VideoViewModel(filePath,
 * 5000).
 */
package com.zalvaza.himabu.post.create

import io.reactivex.functions.Function

class VideoViewModelMapper(private val filePath: String) :
  Function<Long, VideoViewModel> {
  override fun apply(durationMillis: Long): VideoViewModel {
    return VideoViewModel(filePath, durationMillis)
  }
}
