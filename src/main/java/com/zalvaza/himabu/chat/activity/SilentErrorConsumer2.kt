/*
 * Error handler that discards every Throwable passed to it.
 */
package com.zalvaza.himabu.chat.activity

object SilentErrorConsumer2 : io.reactivex.functions.Consumer<Throwable> {

  override fun accept(it: Throwable?) {
  }
}
