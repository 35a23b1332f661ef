/*
 * Accepts an empty response and does nothing, whatever value arrives.
 */
package com.zalvaza.himabu.chat.activity

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.functions.Consumer

object IgnoreEmptyResponseConsumer : Consumer<EmptyResponse> {
    override fun accept(it: EmptyResponse?) {
    }
}
