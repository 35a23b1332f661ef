package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.Single
import io.reactivex.functions.Function

class SubscriptionRefresher<T, R>(private val owner: AccountContext) : Function<Boolean, Single<EmptyResponse>> {

    /**
     * The Boolean value is ignored. Any upstream value triggers the refresh call.
     */
    override fun apply(result: Boolean): Single<EmptyResponse> {
        return owner.api.refreshSubscription()
    }
}
