/*
 * Accepts an EmptyResponse and ignores it, for use as a success handler.
 */
package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.functions.Consumer

internal object NoOpResponseConsumer : Consumer<EmptyResponse> {
    override fun accept(response: EmptyResponse) {}
}
