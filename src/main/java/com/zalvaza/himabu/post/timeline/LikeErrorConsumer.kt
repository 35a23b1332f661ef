/*
 * Handles a failed like or unlike request by showing an error dialog tagged with the attempted
 * action, then putting back the opposite state through the callback.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.api.error.ErrorAction
import io.reactivex.functions.Consumer

internal class LikeErrorConsumer<T>(private val toggleAction: LikeToggleAction, private val liked: Boolean, private val callback: LikeToggleFunction) : Consumer<Throwable> {
  override fun accept(t: Throwable) {
    toggleAction.presenter.view.showErrorDialog(t, if (liked) ErrorAction.Like else ErrorAction.Unlike)
    callback.applyLiked(!liked)
  }
}
