/*
 * Does nothing with any Throwable passed to it; the error is dropped.
 */
package com.zalvaza.himabu.follow.fragment

import io.reactivex.functions.Consumer

object RequestLoadErrorIgnorer : Consumer<Throwable> {
  override fun accept(it: Throwable) {
    // Ignore error
  }
}
