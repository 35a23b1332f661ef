/*
 * Rx Boolean consumer that ignores the emitted value and asks the activity's presenter to handle
 * the stored media model.
 */
package com.zalvaza.himabu.post.create

import io.reactivex.functions.Consumer

internal class MediaViewModelConsumer(
    private val activity: CreatePostActivity,
    private val model: MediaViewModel,
) : Consumer<Boolean> {
  override fun accept(it: Boolean) {
    activity.presenter.handleMedia(model)
  }
}
