package com.zalvaza.himabu.repository

import io.reactivex.Observable
import io.reactivex.functions.Function
import jp.bralevio.android.idcardcheck.api.response.IdCardCheckUserResponse

internal class IdCardCheckMapper constructor(val userInteractor: UserRepository2) : Function<IdCardCheckUserResponse, Observable<*>> {
    override fun apply(idCardCheckUserResponse: IdCardCheckUserResponse): Observable<*> {
        // When a birth date is present, the check status is refreshed and the user reloaded.
        // Without one, idCardCheckRequest is returned instead.
        return if (idCardCheckUserResponse.data?.attributes?.birthDate != null) {
            userInteractor.idCardChecker.auuidSource()
                    .b(IdCardStatusRefresher(this))
                    .a(UserRefreshMapper(this))
        } else {
            userInteractor.idCardCheckRequest
        }
    }
}
