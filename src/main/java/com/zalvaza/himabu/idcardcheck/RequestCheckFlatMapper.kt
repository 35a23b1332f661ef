/*
 * Rx flat-map step that discards the empty response from the previous call and continues with the
 * user interactor's id card check request, whose Maybe emits the request response.
 */
package com.zalvaza.himabu.idcardcheck

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.IdCardCheckRequestResponse
import io.reactivex.Maybe
import io.reactivex.functions.Function

internal class RequestCheckFlatMapper(
    private val viewModel: IdCardCheckPresenter
) : Function<EmptyResponse, Maybe<IdCardCheckRequestResponse>> {

    override fun apply(t: EmptyResponse): Maybe<IdCardCheckRequestResponse> {
        return viewModel.userInteractor.getIdCardCheckRequest()
    }
}
