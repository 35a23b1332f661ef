/*
 * Rx consumer for GetGifsDataResponse whose accept does nothing, so every response it gets is
 * discarded.
 */
package com.zalvaza.himabu

import com.zalvaza.himabu.api.response.GetGifsDataResponse
import io.reactivex.functions.Consumer

object IgnoreGifsResponseConsumer : Consumer<GetGifsDataResponse> {
    override fun accept(response: GetGifsDataResponse?) {
        // ignore
    }
}
