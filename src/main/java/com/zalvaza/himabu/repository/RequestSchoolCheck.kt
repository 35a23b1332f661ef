package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import e.d.d.h_2
import e.d.j_2

// ID card check after a school update
internal class RequestSchoolCheck internal constructor(private val userRepo: UserRepository2, private val shouldSync: Boolean) : h_2<EmptyResponse, j_2<EmptyResponse>> {

    override fun apply(it: EmptyResponse): j_2<EmptyResponse> {

        // The same true flag and "school_updated" reason are sent on every call, whatever the
        // previous response.
        return userRepo.api.requestIdCardCheck(true, "school_updated")
    }
}
