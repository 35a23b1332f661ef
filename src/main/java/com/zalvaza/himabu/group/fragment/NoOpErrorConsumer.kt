/*
 * Error consumer that drops every error, shared as one object.
 */
package com.zalvaza.himabu.group.fragment

import io.reactivex.functions.Consumer

internal object NoOpErrorConsumer: Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }
}
