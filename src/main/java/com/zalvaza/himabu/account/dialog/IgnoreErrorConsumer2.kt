package com.zalvaza.himabu.account.dialog

internal object IgnoreErrorConsumer2 : e.d.d.g_2<Throwable> {
    /**
     * Discards every error, including null; nothing is logged or shown.
     */
    override fun accept(error: Throwable?) {}

}
