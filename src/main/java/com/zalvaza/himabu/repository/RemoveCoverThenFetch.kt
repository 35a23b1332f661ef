package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import e.d.d.h_2
import e.d.j_2

// Cover removal
internal class RemoveCoverThenFetch internal constructor(private val userRepo: UserRepository2, private val shouldSync: Boolean) : h_2<EmptyResponse, j_2<EmptyResponse>> {

    /**
     * The previous response is ignored; the chain continues with the result of removeUserCover.
     */
    override fun apply(it: EmptyResponse): j_2<EmptyResponse> {

        return userRepo.api.removeUserCover()
    }
}
