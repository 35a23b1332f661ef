/*
 * Posts a new DialogConfig on the default EventBus each time a user response arrives, without
 * reading the response.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.GetUserResponse
import com.zalvaza.himabu.values.DialogConfig
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

/**
 * handles user fetched notification events
 *
 */
internal class UserLoadedConsumer2<T> : Consumer<GetUserResponse> {
    companion object {
        /**
         * Built on first access and then shared, since the consumer holds no state.
         */
        val instance: UserLoadedConsumer2<GetUserResponse> by lazy{ UserLoadedConsumer2<GetUserResponse>()}
    }

    override fun accept(response: GetUserResponse) {
        EventBus.getDefault().post(DialogConfig())
    }
}
