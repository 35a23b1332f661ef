/*
 * Error handler that swallows every Throwable; the shared INSTANCE serves as a subscribe error
 * callback.
 */
package com.zalvaza.himabu.post.timeline

import io.reactivex.functions.Consumer

internal class IgnoreErrorConsumer3<T> : Consumer<Throwable> {
  override fun accept(t: Throwable) {}

  companion object {
    val INSTANCE = IgnoreErrorConsumer3<Throwable>()
  }
}
