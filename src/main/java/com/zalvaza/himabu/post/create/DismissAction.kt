/*
 * Rx Action that tells the presenter's view to finish the upload.
 */
package com.zalvaza.himabu.post.create

import io.reactivex.functions.Action

class DismissAction(private val activity: PostCreatePresenter) : Action {
  override fun run() {
    activity.view.finishUpload()
  }
}
