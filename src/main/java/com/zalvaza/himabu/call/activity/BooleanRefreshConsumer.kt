/*
 * Hangs up the call through the handler's activity whenever a boolean arrives, whatever its value.
 */
package com.zalvaza.himabu.call.activity

import io.reactivex.functions.Consumer

internal class BooleanRefreshConsumer(private val owner: JoinFailureHandler) : Consumer<Boolean> {
        override fun accept(t: Boolean) {
            owner.activity.hangUp()
        }
    }
