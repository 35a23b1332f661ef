package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetUserResponse
import io.reactivex.functions.Function

internal class FetchUserFunction(private val repository: AccountManager) : Function<EmptyResponse, e.d.j_2<GetUserResponse>> {
    override fun apply(it: EmptyResponse): e.d.j_2<GetUserResponse> {
        // The incoming response is ignored; this only chains a user refresh after it.
        return repository.refreshUser2()
    }
}
