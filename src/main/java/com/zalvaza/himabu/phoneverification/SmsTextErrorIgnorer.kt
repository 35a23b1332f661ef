/*
 * Discards any error from the SMS field's text-change stream.
 */
package com.zalvaza.himabu.phoneverification

import io.reactivex.functions.Consumer

internal object SmsTextErrorIgnorer : Consumer<Throwable> {
  override fun accept(t: Throwable) = Unit
}
