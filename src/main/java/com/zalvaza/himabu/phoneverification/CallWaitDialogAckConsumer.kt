/*
 * Consumer for the wait-for-call alert's answer; it ignores the value.
 */
package com.zalvaza.himabu.phoneverification

import io.reactivex.functions.Consumer

internal object CallWaitDialogAckConsumer : Consumer<Boolean> {
  override fun accept(t: Boolean) = Unit
}
