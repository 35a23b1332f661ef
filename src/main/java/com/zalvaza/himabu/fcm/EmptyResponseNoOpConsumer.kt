/*
 * Rx success callback for calls whose EmptyResponse carries nothing to act on; it does nothing
 * with the value.
 */
package com.zalvaza.himabu.fcm

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.functions.Consumer

internal object EmptyResponseNoOpConsumer : Consumer<EmptyResponse> {
    override fun accept(response: EmptyResponse) {
    }
}
