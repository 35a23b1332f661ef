package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetUserResponse
import e.d.d.h_2
import e.d.j_2

internal class FetchUserAfterAck internal constructor(val userRepo: UserRepository2) : h_2<EmptyResponse, j_2<GetUserResponse>> {

    /**
     * Nothing is read from the response; it only starts the user reload.
     */
    override fun apply(it: EmptyResponse): j_2<GetUserResponse> {

        return userRepo.refreshUser2()
    }
}
