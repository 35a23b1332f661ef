/*
 * File-private Rx error consumer that discards every throwable it receives.
 */
package com.zalvaza.himabu.call.activity

import io.reactivex.functions.Consumer

private object ThrowableIgnoringConsumer: Consumer<Throwable> {
  override fun accept(it: Throwable?) = Unit//ignored
}
