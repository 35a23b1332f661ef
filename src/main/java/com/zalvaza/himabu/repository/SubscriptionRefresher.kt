/*
 * Chains a subscription refresh call after a Boolean result; the Boolean is ignored, so true and
 * false both trigger the request.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.Maybe
import io.reactivex.functions.Function

class SubscriptionRefresher(private val owner: AccountContext) : Function<Boolean, Maybe<EmptyResponse>> {

    override fun apply(result: Boolean): Maybe<EmptyResponse> {
        return owner.api.refreshSubscription()
    }
}
