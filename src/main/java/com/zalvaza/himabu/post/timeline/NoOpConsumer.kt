/*
 * Success handler that discards every value, shared through INSTANCE.
 */
package com.zalvaza.himabu.post.timeline

import io.reactivex.functions.Consumer

internal class NoOpConsumer<T> : Consumer<Any> {
  override fun accept(t: Any) {}

  companion object {
    val INSTANCE = NoOpConsumer<Any>()
  }
}
