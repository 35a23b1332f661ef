/*
 * Ignores its Boolean input and, through the switch listener's owner, calls the API to set the
 * "chat" notification setting to 1.
 */
package com.zalvaza.himabu.chat.activity

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.Maybe
import io.reactivex.functions.Function

class EnableNotificationFunction(val outer: NotificationSwitchListener) : Function<Boolean, Maybe<EmptyResponse>> {
    override fun apply(t: Boolean): Maybe<EmptyResponse> {
        return this.outer.owner.activity.client.api.setNotificationEnable("chat", 1)
    }
}
