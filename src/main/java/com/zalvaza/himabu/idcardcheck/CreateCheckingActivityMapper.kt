/*
 * Rx flat-map step that ignores the incoming status response and continues the chain with the
 * presenter API's createIdCardCheckingActivity call, whose Maybe becomes the next stage.
 */
package com.zalvaza.himabu.idcardcheck

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.Maybe
import io.reactivex.functions.Function
import jp.bralevio.android.idcardcheck.api.response.IdCardCheckStatusResponse

internal class CreateCheckingActivityMapper(
    private val viewModel: IdCardCheckPresenter
) : Function<IdCardCheckStatusResponse, Maybe<EmptyResponse>> {

    override fun apply(t: IdCardCheckStatusResponse): Maybe<EmptyResponse> {
        return viewModel.api.createIdCardCheckingActivity()
    }
}
