/*
 * Rx error handler that hands each Throwable to the presenter's view through onFailure.
 */
package com.zalvaza.himabu.post.timeline

import io.reactivex.functions.Consumer

internal class ErrorConsumer2(private val presenter: PostActionPresenter, private val position: Int) : Consumer<Throwable> {
  override fun accept(t: Throwable) {
    presenter.view.onFailure(t)
  }
}
