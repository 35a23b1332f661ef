package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetUserResponse
import io.reactivex.Observable
import io.reactivex.functions.Function

internal class UserRefreshMapper constructor(val parent: IdCardCheckMapper) : Function<EmptyResponse, Observable<GetUserResponse>> {
    override fun apply(it: EmptyResponse): Observable<GetUserResponse> {
        // The EmptyResponse is ignored. Passing skipIdCardCheck = true keeps this refresh from
        // starting another sync.
        return parent.userInteractor.refreshUser2(skipIdCardCheck = true)
    }

}
