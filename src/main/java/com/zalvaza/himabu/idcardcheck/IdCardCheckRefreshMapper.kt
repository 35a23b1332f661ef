package com.zalvaza.himabu.idcardcheck

import com.zalvaza.himabu.api.response.IdCardCheckRequestResponse
import io.reactivex.Single
import io.reactivex.functions.Function

internal class IdCardCheckRefreshMapper(private val presenter: IdCardCheckPresenter, private val refreshUser: Boolean) : Function<IdCardCheckRequestResponse, Single<Unit>> {
  override fun apply(t: IdCardCheckRequestResponse): Single<Unit> {
    // Reloads the user only when refreshUser is set; a reload error becomes a value, so it never
    // fails the submission chain.
    return if (refreshUser) presenter.userInteractor.refreshUser2(
        emit = true,
        forceReload = true
    )
        .map(UserResponseIgnorer::onUserLoaded)
        .onErrorReturn(ThrowableIgnorer::onErrorIgnored)
    else Single.just(Unit)
  }
}
