package com.zalvaza.himabu.account.activity

import io.reactivex.functions.Consumer

/**
 * Result consumer that ignores the Boolean it receives, used where only acknowledgment matters.
 */
internal object NoOpBooleanConsumer : Consumer<Boolean> {
    override fun accept(t: Boolean) {
    }
}
