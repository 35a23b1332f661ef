package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetUserResponse
import io.reactivex.functions.Function

internal class UserFetchFunction(private val repository: AccountManager)
    : Function<EmptyResponse, e.d.j_2<GetUserResponse>> {

    override fun apply(it: EmptyResponse): e.d.j_2<GetUserResponse> {
        // Both arguments are left at their defaults
        return repository.refreshUser()
    }
}
