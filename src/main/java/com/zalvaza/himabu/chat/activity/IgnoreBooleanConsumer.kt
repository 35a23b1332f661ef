/*
 * Terminal no-op for Boolean streams; each value, even null, is dropped.
 */
package com.zalvaza.himabu.chat.activity

import io.reactivex.functions.Consumer

object IgnoreBooleanConsumer : Consumer<Boolean> {
    override fun accept(it: Boolean?) {
    }
}
