/*
 * A single shared string consumer that ignores every value it receives.
 */
package com.zalvaza.himabu.chat.activity

import io.reactivex.functions.Consumer

object NoOpStringConsumer : Consumer<String> {

    override fun accept(message: String?) {
        // No operation
    }

}
