/*
 * Success consumer that drops an EmptyResponse, used where only the request's side effect matters.
 */
package com.zalvaza.himabu.media

import com.zalvaza.himabu.api.response.EmptyResponse

internal object IgnoreResponseConsumer : io.reactivex.functions.Consumer<EmptyResponse> {
    override fun accept(it: EmptyResponse) {
        // do nothing
    }
}
