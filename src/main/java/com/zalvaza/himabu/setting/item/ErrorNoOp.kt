/*
 * Single shared error consumer whose accept ignores the throwable entirely.
 */
package com.zalvaza.himabu.setting.item

import io.reactivex.functions.Consumer

internal class ErrorNoOp : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
    }

    companion object {
        val instance = ErrorNoOp()
    }
}
