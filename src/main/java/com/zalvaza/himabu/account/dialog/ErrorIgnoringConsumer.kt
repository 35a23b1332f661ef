/*
 * Error consumer that discards every Throwable it receives, doing nothing.
 */
package com.zalvaza.himabu.account.dialog

import io.reactivex.functions.Consumer

object ErrorIgnoringConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        // nop
    }
}
