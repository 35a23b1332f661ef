package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetUserResponse
import e.d.d.h_2
import e.d.j_2

internal class FetchUserAfterSync internal constructor(private val userRepo: UserRepository2) : h_2<EmptyResponse, j_2<GetUserResponse>> {

    /**
     * The empty response carries no data, so the user is reloaded from refreshUser2.
     */
    override fun apply(it: EmptyResponse): j_2<GetUserResponse> {

        return userRepo.refreshUser2()
    }
}
