/*
 * After the id-card status refresh returns, ignores that empty response and reloads the user with
 * skipIdCardCheck set to true.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetUserResponse
import io.reactivex.Maybe
import io.reactivex.functions.Function

internal class UserRefreshMapper constructor(val parent: IdCardCheckMapper) : Function<EmptyResponse, Maybe<GetUserResponse>> {
    override fun apply(it: EmptyResponse): Maybe<GetUserResponse> {
        return parent.userInteractor.refreshUser(skipIdCardCheck = true)
    }

}
