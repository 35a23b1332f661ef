package com.zalvaza.himabu.group.activity

/**
 * Discards every Throwable it receives. It has no state, so INSTANCE is shared.
 */
internal class NoOpErrorConsumer : e.d.d.g<Throwable> {
    override fun accept(t: Throwable) {
    }

    companion object {
        val INSTANCE = NoOpErrorConsumer()
    }
}
