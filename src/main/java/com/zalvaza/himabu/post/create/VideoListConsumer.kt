/*
 * Takes the loaded video view models and hands the whole list to the presenter's setMediaList.
 */
package com.zalvaza.himabu.post.create

import io.reactivex.functions.Consumer

class VideoListConsumer(private val activity: PostCreatePresenter) :
  Consumer<List<VideoViewModel>> {
  override fun accept(models: List<VideoViewModel>) {
    activity.setMediaList(models)
  }
}
