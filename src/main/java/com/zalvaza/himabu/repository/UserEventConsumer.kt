/*
 * After a successful call, wipes all account data and posts AuthConfig, whatever the response
 * holds.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.values.AuthConfig
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

internal class UserEventConsumer(private val repository: UserRepository2) : Consumer<EmptyResponse> {
    override fun accept(response: EmptyResponse) {
        repository.account.clearAllData()
        EventBus.getDefault().post(AuthConfig())
    }
}
