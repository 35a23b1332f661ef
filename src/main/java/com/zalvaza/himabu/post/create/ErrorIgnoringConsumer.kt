/*
 * Rx Throwable consumer that drops every error it receives, null included.
 */
package com.zalvaza.himabu.post.create

import io.reactivex.functions.Consumer

internal object ErrorIgnoringConsumer : Consumer<Throwable> {
  override fun accept(it: Throwable?) {
    // ignoring error
  }
}
