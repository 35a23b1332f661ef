/*
 * True passes silently; false throws IllegalStateException, failing the surrounding chain.
 */
package com.zalvaza.himabu.chat.activity

import io.reactivex.functions.Consumer

object RequireTrueConsumer : Consumer<Boolean> {
    override fun accept(it: Boolean) {
        if (!it) {
            throw IllegalStateException()
        }
    }
}
