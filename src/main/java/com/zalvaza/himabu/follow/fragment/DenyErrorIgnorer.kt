/*
 * Does nothing with any Throwable it receives; errors are dropped silently.
 */
package com.zalvaza.himabu.follow.fragment

import io.reactivex.functions.Consumer

object DenyErrorIgnorer : Consumer<Throwable> {
  override fun accept(it: Throwable) {
    // Ignore
  }
}
