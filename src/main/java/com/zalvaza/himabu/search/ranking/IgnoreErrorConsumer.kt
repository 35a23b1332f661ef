/*
 * Supplies an RxJava error consumer that silently discards every throwable it receives.
 */
package com.zalvaza.himabu.search.ranking

import io.reactivex.functions.Consumer

internal object IgnoreErrorConsumer : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        // ignore
    }
}
