/*
 * Accepts an EmptyResponse and does nothing, so it can serve as a success handler.
 */
package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.functions.Consumer

internal object EmptyResponseIgnorer : Consumer<EmptyResponse> {
    override fun accept(response: EmptyResponse) {}
}
