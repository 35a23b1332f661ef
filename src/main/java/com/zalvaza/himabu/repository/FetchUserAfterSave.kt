package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetUserResponse
import e.d.d.h_2
import e.d.j_2

internal class FetchUserAfterSave internal constructor(val userRepo: UserRepository2) : h_2<EmptyResponse, j_2<GetUserResponse>> {

    /**
     * The response is ignored; the user is reloaded from refreshUser2 after the save.
     */
    override fun apply(it: EmptyResponse): j_2<GetUserResponse> {

        return userRepo.refreshUser2()
    }
}
