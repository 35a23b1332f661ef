/*
 * Rx flat-map step that ignores the preceding empty response and starts the presenter's check
 * request with the image file and dates captured at construction.
 */
package com.zalvaza.himabu.idcardcheck

import app.idcard.CardType
import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.model.SchoolType
import io.reactivex.Maybe
import io.reactivex.functions.Function
import jp.bralevio.android.idcardcheck.api.response.IdCardCheckStatusResponse
import java.io.File
import java.util.Date

internal class SubmitCheckFlatMapper(
    private val viewModel: IdCardCheckPresenter,
    private val file: File,
    private val startDate: Date,
    private val endDate: Date?,
    private val grade: CardType?,
    private val schoolType: SchoolType?
) : Function<EmptyResponse, Maybe<IdCardCheckStatusResponse>> {

    /**
     * Passes the captured values unchanged; startDate is required, while endDate, grade and
     * schoolType may be null.
     */
    override fun apply(t: EmptyResponse) = viewModel.createCheckRequest(
        file,
        startDate,
        endDate,
        grade,
        schoolType
    )
}
