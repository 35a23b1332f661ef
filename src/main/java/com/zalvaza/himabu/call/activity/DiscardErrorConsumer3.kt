/*
 * Rx error consumer that drops any throwable, null included, without acting.
 */
package com.zalvaza.himabu.call.activity

import io.reactivex.functions.Consumer

internal object DiscardErrorConsumer3: Consumer<Throwable> {
  override fun accept(it: Throwable?) = Unit
}
