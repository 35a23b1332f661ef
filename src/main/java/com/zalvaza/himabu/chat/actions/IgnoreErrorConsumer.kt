/*
 * An RxJava error consumer that drops every Throwable it receives.
 */
package com.zalvaza.himabu.chat.actions

import io.reactivex.functions.Consumer

/**
 * エラーを無視する
 */
internal object IgnoreErrorConsumer: Consumer<Throwable> {
    override fun accept(e: Throwable?) {}
}
