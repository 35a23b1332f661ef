/*
 * Error handler that silently ignores every throwable it receives.
 */
package com.zalvaza.himabu.base.fragment

import io.reactivex.functions.Consumer

object ErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        // errors are ignored
    }
}
