/*
 * Drops every error it receives; no logging, rethrow or state change.
 */
package com.zalvaza.himabu.chat.activity

import io.reactivex.functions.Consumer

object ErrorIgnoringConsumer: Consumer<Throwable> {
    override fun accept(t: Throwable?) {
    }
}
