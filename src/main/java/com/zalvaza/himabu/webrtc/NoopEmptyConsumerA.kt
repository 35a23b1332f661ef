/*
 * Rx consumer that ignores the empty response, for calls that need no success handling.
 */
package com.zalvaza.himabu.webrtc

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.functions.Consumer

internal object NoopEmptyConsumerA : Consumer<EmptyResponse> {
    override fun accept(t: EmptyResponse) {
    }
}
