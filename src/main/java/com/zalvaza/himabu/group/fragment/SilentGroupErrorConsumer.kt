/*
 * Accepts any Throwable and drops it, leaving the error unreported.
 */
package com.zalvaza.himabu.group.fragment

import io.reactivex.functions.Consumer

internal object SilentGroupErrorConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable) {}
}
