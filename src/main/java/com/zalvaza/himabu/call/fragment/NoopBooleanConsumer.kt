/*
 * Boolean consumer that discards each value, used for alert results here.
 */
package com.zalvaza.himabu.call.fragment

import io.reactivex.functions.Consumer

object NoopBooleanConsumer : Consumer<Boolean?> {
    override fun accept(t: Boolean?) {
        // NOP
    }
}
