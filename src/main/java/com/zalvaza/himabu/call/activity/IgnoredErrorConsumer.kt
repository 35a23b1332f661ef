/*
 * Rx error consumer whose accept ignores any throwable it receives.
 */
package com.zalvaza.himabu.call.activity

import io.reactivex.functions.Consumer

internal object IgnoredErrorConsumer: Consumer<Throwable> {
  override fun accept(it: Throwable?) = Unit //ignored
}
