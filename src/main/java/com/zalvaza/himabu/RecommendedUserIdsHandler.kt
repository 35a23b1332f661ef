/*
 * Receives a GetRecommendedUserIdsResponse and discards it; accept has no side effect.
 */
package com.zalvaza.himabu

import com.zalvaza.himabu.api.response.GetRecommendedUserIdsResponse
import io.reactivex.functions.Consumer

internal object RecommendedUserIdsHandler : Consumer<GetRecommendedUserIdsResponse> {
    override fun accept(response: GetRecommendedUserIdsResponse) =
        Unit
}
