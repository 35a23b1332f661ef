/*
 * Shared stateless error consumer that swallows the throwable, so Rx does not report it as
 * unhandled.
 */
package com.zalvaza.himabu.setting.item

import io.reactivex.functions.Consumer

internal class ErrorDiscard : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
    }

    companion object {
        val instance = ErrorDiscard()
    }
}
