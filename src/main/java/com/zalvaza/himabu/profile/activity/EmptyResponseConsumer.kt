/*
 * Consumes an empty API response and does nothing with it.
 */
package com.zalvaza.himabu.profile.activity

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.functions.Consumer

internal object EmptyResponseConsumer : Consumer<EmptyResponse> {

    override fun accept(response: EmptyResponse) = Unit
}
