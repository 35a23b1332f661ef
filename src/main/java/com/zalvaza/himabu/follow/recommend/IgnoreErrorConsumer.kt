/*
 * Error handler for subscriptions that discards every error without action.
 */
package com.zalvaza.himabu.follow.recommend

import io.reactivex.functions.Consumer

object IgnoreErrorConsumer : Consumer<Throwable> {
  override fun accept(error: Throwable) {

  }
}
