/*
 * RxJava error callback that discards every Throwable it receives unlogged.
 */
package com.zalvaza.himabu.review.fragment

import io.reactivex.functions.Consumer

internal object IgnoreErrorConsumer2 : Consumer<Throwable> {
  override fun accept(t: Throwable?) {
    // ignore error
  }
}
