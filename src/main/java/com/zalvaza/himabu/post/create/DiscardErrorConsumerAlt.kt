/*
 * Another error handler with an empty body; each throwable it receives is ignored.
 */
package com.zalvaza.himabu.post.create

import io.reactivex.functions.Consumer

object DiscardErrorConsumerAlt : Consumer<Throwable> {
  override fun accept(throwable: Throwable) {
  }
}
