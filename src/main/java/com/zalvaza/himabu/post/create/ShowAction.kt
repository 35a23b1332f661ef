/*
 * Invoking it calls hideLoading on the activity's presenter.
 */
package com.zalvaza.himabu.post.create

class ShowAction(private val activity: CreatePostActivity) : () -> Unit {
  override fun invoke() {
    activity.presenter.hideLoading()
  }
}
