package com.zalvaza.himabu.idcardcheck

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.IdCardCheckRequestResponse
import io.reactivex.Single
import io.reactivex.functions.Function

internal class RequestCheckFlatMapper(
    private val viewModel: IdCardCheckPresenter
) : Function<EmptyResponse, Single<IdCardCheckRequestResponse>> {

    /**
     * The input is ignored; the request starts only after the preceding step succeeds.
     */
    override fun apply(t: EmptyResponse): Single<IdCardCheckRequestResponse> {
        return viewModel.userInteractor.requestIdCardCheck()
    }
}
