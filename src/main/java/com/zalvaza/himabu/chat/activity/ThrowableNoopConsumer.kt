/*
 * No-op for errors: accepts the Throwable and returns immediately.
 */
package com.zalvaza.himabu.chat.activity

import io.reactivex.functions.Consumer

object ThrowableNoopConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
    }
}
