/*
 * Rx error consumer that takes any Throwable and does nothing.
 */
package com.zalvaza.himabu.notification.footprint

import io.reactivex.functions.Consumer

object IgnoreDeleteError : Consumer<Throwable> {
    override fun accept(it: Throwable) {
    }
}
