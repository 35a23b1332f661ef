/*
 * Throwable consumer that does nothing; any error passed in is discarded.
 */
package com.zalvaza.himabu.idcardcheck

import io.reactivex.functions.Consumer

internal object NoOpThrowableConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable) {

    }
}
