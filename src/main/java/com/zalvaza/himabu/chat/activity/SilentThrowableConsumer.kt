/*
 * Swallows any Throwable, including null, without reacting to it.
 */
package com.zalvaza.himabu.chat.activity

import io.reactivex.functions.Consumer

object SilentThrowableConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable?) {
    }
}
