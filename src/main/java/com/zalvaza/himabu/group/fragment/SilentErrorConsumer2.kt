/*
 * Error consumer that drops every error, shared as one object.
 */
package com.zalvaza.himabu.group.fragment

import io.reactivex.functions.Consumer

internal object SilentErrorConsumer2 : Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }
}
