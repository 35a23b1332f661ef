/*
 * Rx error consumer that passes each throwable to the view's showErrorMessage.
 */
package com.zalvaza.himabu.post.create

import io.reactivex.functions.Consumer

class ErrorConsumer(private val owner: PostCreatePresenter) : Consumer<Throwable> {
  override fun accept(error: Throwable) {
    owner.view.showErrorMessage(error)
  }
}
