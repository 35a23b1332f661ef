/*
 * Accepts any Boolean and discards it, for results nobody needs.
 */
package com.zalvaza.himabu.notification.activity

import io.reactivex.functions.Consumer

internal object EmptyBooleanConsumer : Consumer<Boolean> {
    override fun accept(t: Boolean?) {
    }

}
