/*
 * Rx consumer that receives each String value and does nothing with it.
 */
package com.zalvaza.himabu.fcm

import io.reactivex.functions.Consumer

internal object NoOpStringConsumer : Consumer<String> {
    override fun accept(value: String) {
    }
}
