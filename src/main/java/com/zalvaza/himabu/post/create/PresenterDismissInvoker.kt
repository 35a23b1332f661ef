/*
 * No-argument function that calls onDismiss on the activity's presenter.
 */
package com.zalvaza.himabu.post.create

internal class PresenterDismissInvoker(private val activity: CreatePostActivity) : Function0<Unit> {
  override fun invoke() {
    activity.presenter.onDismiss()
  }
}
