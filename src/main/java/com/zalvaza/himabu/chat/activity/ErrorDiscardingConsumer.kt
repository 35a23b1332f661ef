/*
 * Accepts any Throwable, including null, and does nothing with it.
 */
package com.zalvaza.himabu.chat.activity

import io.reactivex.functions.Consumer

object ErrorDiscardingConsumer: Consumer<Throwable> {
    override fun accept(t: Throwable?) {
    }
}
