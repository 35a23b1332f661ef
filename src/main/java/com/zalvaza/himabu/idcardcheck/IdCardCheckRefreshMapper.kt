/*
 * Ends the submission chain with Unit: the response is dropped and, when asked, the user is
 * refreshed, with a failed refresh replaced by a value so it does not fail the submission.
 */
package com.zalvaza.himabu.idcardcheck

import com.zalvaza.himabu.api.response.IdCardCheckRequestResponse
import io.reactivex.Maybe
import io.reactivex.functions.Function

internal class IdCardCheckRefreshMapper(private val presenter: IdCardCheckPresenter, private val refreshUser: Boolean) : Function<IdCardCheckRequestResponse, Maybe<Unit>> {
  override fun apply(t: IdCardCheckRequestResponse): Maybe<Unit> {
    return if (refreshUser) presenter.userInteractor.refreshUser(
        cleanServerCache = true
    )
        .map(UserResponseIgnorer)
        .onErrorReturn(ThrowableIgnorer)
    else Maybe.just(Unit)
  }
}
