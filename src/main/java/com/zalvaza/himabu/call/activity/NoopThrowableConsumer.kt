/*
 * Rx throwable consumer that accepts any error, or null, and does nothing.
 */
package com.zalvaza.himabu.call.activity

import io.reactivex.functions.Consumer

internal object NoopThrowableConsumer: Consumer<Throwable> {
  override fun accept(it: Throwable?) {
  }
}
