/*
 * Function object that clears the presenter of the given activity.
 */
package com.zalvaza.himabu.post.create

class ClearAction(private val activity: CreatePostActivity) : () -> Unit {
  override fun invoke() {
    activity.presenter.clear()
  }
}
