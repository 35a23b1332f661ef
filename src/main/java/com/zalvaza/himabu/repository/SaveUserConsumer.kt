/*
 * Stores a fetched user. When id-card checks are enabled and not skipped and the response has no
 * birth date, it starts a sync that is not tied to the caller's chain. The sync's errors are
 * reported and then swallowed.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.GetUserResponse
import io.reactivex.functions.Consumer

internal class SaveUserConsumer constructor(val userInteractor: UserRepository2, val skipIdCardCheck: Boolean) : Consumer<GetUserResponse> {
    override fun accept(response: GetUserResponse) {
        userInteractor.updateUserFromResponse(response)
        if (userInteractor.config.isIdCardCheckEnabled() && !skipIdCardCheck) {
            if (response.birthDate == null) {
                userInteractor.createSyncCompletable()
                        .onErrorComplete(LogErrorPredicate(this))
                        .subscribe()
            }
        }
    }

}
