package com.zalvaza.himabu.call.activity

/**
 * Action that does nothing.
 */
internal object NoOpAction : () -> Unit {
    /**
     * Shared singleton; invoking it has no effect and returns Unit.
     */
    override fun invoke() = Unit
}
