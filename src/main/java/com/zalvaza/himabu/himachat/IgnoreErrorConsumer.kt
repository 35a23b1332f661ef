/*
 * A single shared RxJava error consumer that drops every Throwable without acting on it.
 */
package com.zalvaza.himabu.himachat

import io.reactivex.functions.Consumer

internal object IgnoreErrorConsumer : Consumer<Throwable> {
  override fun accept(error: Throwable) {
  }
}
