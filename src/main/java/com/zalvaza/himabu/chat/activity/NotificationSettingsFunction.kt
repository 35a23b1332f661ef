/*
 * Takes the EmptyResponse type that EnableNotificationFunction produces, discards it and returns
 * the activity's notification settings request as the next step.
 */
package com.zalvaza.himabu.chat.activity

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.NotificationSettingsResponse
import io.reactivex.Maybe
import io.reactivex.functions.Function

class NotificationSettingsFunction(val outer: NotificationSwitchListener) : Function<EmptyResponse, Maybe<NotificationSettingsResponse>> {
    override fun apply(it: EmptyResponse): Maybe<NotificationSettingsResponse> {
        return this.outer.owner.activity.fetchNotificationSettings()
    }
}
