/*
 * Error consumer that swallows every throwable, so a stream subscribed with it ends quietly on
 * failure.
 */
package com.zalvaza.himabu.video

internal object IgnoreErrorConsumer : io.reactivex.functions.Consumer<Throwable> {
  override fun accept(value: Throwable) = Unit
}
