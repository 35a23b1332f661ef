/*
 * Tells the settings screen that its settings arrived by calling onSettingsLoaded; the response
 * itself is not read here.
 */
package com.zalvaza.himabu.group.activity

import com.zalvaza.himabu.api.response.NotificationSettingsResponse
import io.reactivex.functions.Consumer

internal class NotificationSettingsLoadedConsumer(
        private val activity:GroupNotificationSettingActivity) : Consumer<NotificationSettingsResponse>
{
    override fun accept(it:NotificationSettingsResponse)
    {
        activity.apply{
            onSettingsLoaded()
        }
    }
}
