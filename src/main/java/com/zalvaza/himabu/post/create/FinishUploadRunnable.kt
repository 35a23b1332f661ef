/*
 * Rx Action that, like DismissAction, calls finishUpload on the presenter's view.
 */
package com.zalvaza.himabu.post.create

import io.reactivex.functions.Action

class FinishUploadRunnable(private val activity: PostCreatePresenter) : Action {
  override fun run() {
    activity.view.finishUpload()
  }
}
