package com.zalvaza.himabu.chat.activity

import com.zalvaza.himabu.api.response.EmptyResponse
import e.d.j_2
import io.reactivex.functions.Function

class EnableNotificationFunction(val outer: NotificationSwitchListener) : Function<Boolean, j_2<EmptyResponse>> {
    override fun apply(t: Boolean): j_2<EmptyResponse> {
        // Sends the same chat notification setting whatever boolean arrives; the input is ignored.
        return this.outer.owner.activity.client.api.setNotificationEnable("chat", 1)
    }
}
