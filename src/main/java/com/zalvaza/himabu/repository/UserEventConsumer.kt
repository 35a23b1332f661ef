package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.values.AuthConfig
import io.reactivex.functions.Consumer

internal class UserEventConsumer(private val repository: AccountManager) : Consumer<EmptyResponse> {
    override fun accept(response: EmptyResponse) {
        // The stored account is cleared before the event is posted.
        repository.account.clear()
        d.a.a.e_2.a().a(AuthConfig())
    }
}
