/*
 * No-argument function that calls onCancel on the activity's presenter.
 */
package com.zalvaza.himabu.post.create

internal class PresenterCancelInvoker(private val activity: CreatePostActivity) : Function0<Unit> {
  override fun invoke() {
    activity.presenter.onCancel()
  }
}
