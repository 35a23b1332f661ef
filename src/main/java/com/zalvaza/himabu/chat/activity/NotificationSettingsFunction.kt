package com.zalvaza.himabu.chat.activity

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.NotificationSettingsResponse
import e.d.j_2
import io.reactivex.functions.Function

class NotificationSettingsFunction(val outer: NotificationSwitchListener) : Function<EmptyResponse, j_2<NotificationSettingsResponse>> {
    override fun apply(it: EmptyResponse): j_2<NotificationSettingsResponse> {
        // Settings are reloaded only after the enable request succeeds, so the two calls always
        // run in that order.
        return this.outer.owner.activity.loadNotificationSettings()
    }
}
