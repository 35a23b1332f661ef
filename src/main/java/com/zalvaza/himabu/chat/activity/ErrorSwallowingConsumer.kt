/*
 * Empty error handler: the Throwable is received and then discarded.
 */
package com.zalvaza.himabu.chat.activity

import io.reactivex.functions.Consumer

object ErrorSwallowingConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
    }
}
