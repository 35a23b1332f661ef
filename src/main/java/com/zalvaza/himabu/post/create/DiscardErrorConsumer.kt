/*
 * Error handler with an empty body, so every throwable it receives is dropped.
 */
package com.zalvaza.himabu.post.create

import io.reactivex.functions.Consumer

object DiscardErrorConsumer : Consumer<Throwable> {
  override fun accept(throwable: Throwable) {
  }
}
