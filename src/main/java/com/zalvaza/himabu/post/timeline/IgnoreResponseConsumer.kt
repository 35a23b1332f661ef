/*
 * Singleton consumer that accepts each EmptyResponse and discards it without any side effect.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.functions.Consumer

internal object IgnoreResponseConsumer : Consumer<EmptyResponse> {

    override fun accept(t: EmptyResponse) {
        // no-op
    }
}
