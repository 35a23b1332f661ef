/*
 * Rx error consumer that takes any Throwable and ignores it.
 */
package com.zalvaza.himabu.notification.footprint

import io.reactivex.functions.Consumer

object IgnoreLoadError : Consumer<Throwable> {
    override fun accept(it: Throwable) {
    }
}
