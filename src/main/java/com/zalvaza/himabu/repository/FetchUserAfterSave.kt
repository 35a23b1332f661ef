package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetUserResponse
import io.reactivex.functions.Function
import io.reactivex.Maybe

internal class FetchUserAfterSave internal constructor(val userRepo: UserRepository2) : Function<EmptyResponse, Maybe<GetUserResponse>> {

    /**
     * The response is ignored; the user is reloaded from refreshUser after the save.
     */
    override fun apply(it: EmptyResponse): Maybe<GetUserResponse> {

        return userRepo.refreshUser()
    }
}
