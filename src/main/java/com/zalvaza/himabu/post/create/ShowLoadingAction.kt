/*
 * Invoking it calls showLoading on the activity's presenter.
 */
package com.zalvaza.himabu.post.create

class ShowLoadingAction(private val activity: CreatePostActivity) : () -> Unit {
  override fun invoke() {
    activity.presenter.showLoading()
  }
}
