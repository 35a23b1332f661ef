/*
 * Takes each string emitted by the id-card checker's source and asks the API to refresh the
 * id-card check status for it.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.Maybe
import io.reactivex.functions.Function

internal class IdCardStatusRefresher constructor(val parent: IdCardCheckMapper) : Function<String, Maybe<EmptyResponse>> {
    override fun apply(it: String): Maybe<EmptyResponse> {
        return parent.userInteractor.api.refreshIdCardCheckStatus(it)
    }

}
