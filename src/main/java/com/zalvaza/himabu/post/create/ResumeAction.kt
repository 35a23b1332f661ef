/*
 * Invoking it calls showEmpty on the activity's presenter.
 */
package com.zalvaza.himabu.post.create

class ResumeAction(private val activity: CreatePostActivity) : () -> Unit {
  override fun invoke() {
    activity.presenter.showEmpty()
  }
}
