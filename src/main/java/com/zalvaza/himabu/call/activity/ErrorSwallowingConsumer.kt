/*
 * Rx error consumer that takes a throwable and discards it without logging.
 */
package com.zalvaza.himabu.call.activity

import io.reactivex.functions.Consumer

internal object ErrorSwallowingConsumer: Consumer<Throwable> {
  override fun accept(it: Throwable?) = Unit
}
