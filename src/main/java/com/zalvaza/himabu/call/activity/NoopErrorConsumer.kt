/*
 * Rx error consumer with an empty body; thrown errors vanish silently.
 */
package com.zalvaza.himabu.call.activity

import io.reactivex.functions.Consumer

internal object NoopErrorConsumer: Consumer<Throwable> {
  override fun accept(it: Throwable?) {// ignored
  }
}
