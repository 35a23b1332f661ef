package com.zalvaza.himabu.group.dialog

import e.d.d.g_2

object IgnoreLeaveErrorConsumer : g_2<Throwable> {

    /**
     * Does nothing, so any Throwable passed here is dropped.
     */
    override fun accept(t: Throwable) {
        // ignore
    }
}
