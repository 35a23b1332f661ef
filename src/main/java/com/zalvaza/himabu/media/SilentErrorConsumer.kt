package com.zalvaza.himabu.media

internal object SilentErrorConsumer : e.d.d.g_2<Throwable> {
    /**
     * Errors from the page selection stream are dropped without notice.
     */
    override fun accept(it: Throwable) {
        // do nothing
    }
}
