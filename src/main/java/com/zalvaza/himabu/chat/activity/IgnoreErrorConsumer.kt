/*
 * Error handler that discards every Throwable, so a subscription using it ends quietly on failure.
 */
package com.zalvaza.himabu.chat.activity

object IgnoreErrorConsumer : io.reactivex.functions.Consumer<Throwable> {

  override fun accept(it: Throwable?) {
  }
}
