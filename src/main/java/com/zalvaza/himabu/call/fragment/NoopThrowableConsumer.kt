/*
 * Throwable consumer that discards each error, used for alert failures here.
 */
package com.zalvaza.himabu.call.fragment

import io.reactivex.functions.Consumer

object NoopThrowableConsumer : Consumer<Throwable?> {
    override fun accept(t: Throwable?) {
        // NOP
    }
}
