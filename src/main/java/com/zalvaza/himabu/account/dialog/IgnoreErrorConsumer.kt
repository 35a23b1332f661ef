/*
 * Discards any Throwable, so a failed alert stream silently does nothing.
 */
package com.zalvaza.himabu.account.dialog

import io.reactivex.functions.Consumer

internal object IgnoreErrorConsumer: Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        // Ignore.
    }
}
