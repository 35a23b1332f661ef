package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.Observable
import io.reactivex.functions.Function

internal class IdCardStatusRefresher constructor(val parent: IdCardCheckMapper) : Function<String, Observable<EmptyResponse>> {
    /**
     * The incoming string is passed unchanged to refreshIdCardCheckStatus.
     */
    override fun apply(it: String): Observable<EmptyResponse> {
        return parent.userInteractor.api.refreshIdCardCheckStatus(it)
    }

}
