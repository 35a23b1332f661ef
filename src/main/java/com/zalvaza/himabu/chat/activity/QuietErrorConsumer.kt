/*
 * Error handler with an empty body; every Throwable is simply dropped.
 */
package com.zalvaza.himabu.chat.activity

import io.reactivex.functions.Consumer

object QuietErrorConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable?) {
    }
}
