/*
 * Function object that makes the activity's presenter reload.
 */
package com.zalvaza.himabu.post.create

class ReloadAction(private val activity: CreatePostActivity) : () -> Unit {
  override fun invoke() {
    activity.presenter.reload()
  }
}
