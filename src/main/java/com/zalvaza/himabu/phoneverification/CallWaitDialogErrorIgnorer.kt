/*
 * Discards any error from the wait-for-call alert.
 */
package com.zalvaza.himabu.phoneverification

import io.reactivex.functions.Consumer

internal object CallWaitDialogErrorIgnorer : Consumer<Throwable> {
  override fun accept(t: Throwable) = Unit
}
