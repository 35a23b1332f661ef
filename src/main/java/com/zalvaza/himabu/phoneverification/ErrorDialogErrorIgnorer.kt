/*
 * Discards any error raised while showing the error alert.
 */
package com.zalvaza.himabu.phoneverification

import io.reactivex.functions.Consumer

internal object ErrorDialogErrorIgnorer : Consumer<Throwable> {
  override fun accept(t: Throwable) = Unit
}
