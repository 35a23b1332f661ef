/*
 * Maps any Throwable to Unit through an empty handler, so the error is swallowed.
 */
package com.zalvaza.himabu.idcardcheck

import io.reactivex.functions.Function

internal object ThrowableIgnorer : Function<Throwable, Unit> {

    override fun apply(t: Throwable) = onErrorIgnored(t)

    private fun onErrorIgnored(error: Throwable) {

    }
}
