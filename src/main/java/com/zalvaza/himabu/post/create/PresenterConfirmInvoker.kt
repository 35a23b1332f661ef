/*
 * No-argument function that calls onConfirm on the activity's presenter.
 */
package com.zalvaza.himabu.post.create

internal class PresenterConfirmInvoker(private val activity: CreatePostActivity) : Function0<Unit> {
  override fun invoke() {
    activity.presenter.onConfirm()
  }
}
