/*
 * Stateless mapper, shared through one instance, that ignores the empty response and emits true to
 * mark that the call succeeded.
 */
package com.zalvaza.himabu.setting.item

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.Maybe
import io.reactivex.functions.Function

/**
 * Maps to "true"
 */
internal class TrueResponseMapper : Function<EmptyResponse, Maybe<Boolean>> {
    override fun apply(it: EmptyResponse): Maybe<Boolean> = Maybe.just (true)

    companion object {
        val instance = TrueResponseMapper()
    }
}
