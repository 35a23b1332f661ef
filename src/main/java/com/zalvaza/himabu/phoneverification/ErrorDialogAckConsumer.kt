/*
 * Consumer for the error alert's answer; it ignores the value.
 */
package com.zalvaza.himabu.phoneverification

import io.reactivex.functions.Consumer

internal object ErrorDialogAckConsumer : Consumer<Boolean> {
  override fun accept(t: Boolean) = Unit
}
