/*
 * Success consumer that accepts any value and does nothing with it.
 */
package com.zalvaza.himabu.account.dialog

import io.reactivex.functions.Consumer

object NoOpConsumer : Consumer<Any> {
    override fun accept(t: Any) {
    }
}
