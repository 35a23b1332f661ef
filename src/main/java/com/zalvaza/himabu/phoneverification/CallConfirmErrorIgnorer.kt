/*
 * Error consumer for the call confirm dialog that discards every error.
 */
package com.zalvaza.himabu.phoneverification

import io.reactivex.functions.Consumer

internal object CallConfirmErrorIgnorer : Consumer<Throwable> {
  override fun accept(t: Throwable) = Unit
}
