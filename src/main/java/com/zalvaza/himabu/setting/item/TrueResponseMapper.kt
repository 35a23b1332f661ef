package com.zalvaza.himabu.setting.item

import com.zalvaza.himabu.api.response.EmptyResponse
import e.d.j_2
import io.reactivex.functions.Function

/**
 * Maps to "true"
 */
internal class TrueResponseMapper : Function<EmptyResponse, j_2<Boolean>> {
    /**
     * The empty body carries nothing, so success alone yields true.
     */
    override fun apply(it: EmptyResponse): j_2<Boolean> = j_2.a (true)

    companion object {
        val instance = TrueResponseMapper()
    }
}
