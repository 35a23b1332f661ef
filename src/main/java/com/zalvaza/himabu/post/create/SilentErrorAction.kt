/*
 * Throwable consumer with an empty body, so errors passed to it are dropped.
 */
package com.zalvaza.himabu.post.create

import io.reactivex.functions.Consumer

object SilentErrorAction : Consumer<Throwable> {
  override fun accept(throwable: Throwable) {
  }
}
