/*
 * An RxJava error consumer that silently drops every Throwable it receives.
 */
package com.zalvaza.himabu.setting.activity

import io.reactivex.functions.Consumer

internal object IgnoreErrorConsumer2 : Consumer<Throwable> {
    override fun accept(t: Throwable) {}
}
