/*
 * Consumes a GetBlockedUserIdsResponse and discards it; accept has no effect.
 */
package com.zalvaza.himabu

import com.zalvaza.himabu.api.response.GetBlockedUserIdsResponse
import io.reactivex.functions.Consumer

internal object BlockedUserIdsHandler : Consumer<GetBlockedUserIdsResponse> {
    override fun accept(response: GetBlockedUserIdsResponse) =
        Unit
}
