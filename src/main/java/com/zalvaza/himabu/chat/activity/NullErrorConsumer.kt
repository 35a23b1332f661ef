/*
 * Receives an error and ignores it completely, null included.
 */
package com.zalvaza.himabu.chat.activity

import io.reactivex.functions.Consumer

object NullErrorConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable?) {
    }
}
