/*
 * Error handler for leave calls that discards every throwable.
 */
package com.zalvaza.himabu.group.dialog

import io.reactivex.functions.Consumer

object IgnoreLeaveErrorConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        // ignore
    }
}
