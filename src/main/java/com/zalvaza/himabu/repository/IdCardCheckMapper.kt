package com.zalvaza.himabu.repository

import io.reactivex.Maybe
import io.reactivex.functions.Function
import jp.bralevio.android.idcardcheck.api.response.IdCardCheckUserResponse

internal class IdCardCheckMapper constructor(val userInteractor: UserRepository2) : Function<IdCardCheckUserResponse, Maybe<*>> {
    override fun apply(idCardCheckUserResponse: IdCardCheckUserResponse): Maybe<*> {
        // When a birth date is present, the check status is refreshed and the user reloaded.
        // Without one, getIdCardCheckRequest() is returned instead.
        return if (idCardCheckUserResponse.data?.attributes?.birthDate != null) {
            userInteractor.idCardChecker.auuidSource
                    .flatMapMaybe(IdCardStatusRefresher(this))
                    .flatMap(UserRefreshMapper(this))
        } else {
            userInteractor.getIdCardCheckRequest()
        }
    }
}
