package com.zalvaza.himabu.media

internal object SilentThrowableConsumer : e.d.d.g_2<Throwable> {
    /**
     * Screenshot notification failures are dropped; the user is not told.
     */
    override fun accept(it: Throwable) {
        // do nothing
    }
}
