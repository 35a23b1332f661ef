/*
 * Completion action that calls onComplete on the presenter's view once the stream finishes.
 */
package com.zalvaza.himabu.post.timeline

import io.reactivex.functions.Action

internal class ReloadRunnable(private val presenter: PostActionPresenter, private val position: Int) : Action {
  @Throws(Exception::class)
  override fun run() {
    presenter.view.onComplete()
  }
}
