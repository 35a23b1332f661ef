/*
 * Applies a notification-settings response to the chat detail screen by storing the chat
 * notification flag on the activity and syncing the switch to it.
 */
package com.zalvaza.himabu.chat.activity

import android.widget.Switch
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.api.response.NotificationSettingsResponse
import io.reactivex.functions.Consumer

class NotificationSettingConsumer(
    internal val activity: ChatDetailActivity
) : Consumer<NotificationSettingsResponse> {

    override fun accept(response: NotificationSettingsResponse) {
        // A response without a setting changes nothing.
        response.setting?.let { setting ->
            activity.findViewById<Switch>(ViewIds.switchNotificationSetting)
                .setOnCheckedChangeListener(null)
            // A new toggle listener built on this consumer replaces any earlier one before
            // isChecked is set below.
            activity.findViewById<Switch>(ViewIds.switchNotificationSetting)
                .setOnCheckedChangeListener(NotificationToggleListener(this))
            ChatDetailActivity.setNotificationEnabledOf(activity, setting.notificationChat)
            // The switch state is read back through isNotificationEnabledOf rather than taken from
            // notificationChat directly.
            activity.findViewById<Switch>(ViewIds.switchNotificationSetting)
                .isChecked = ChatDetailActivity.isNotificationEnabledOf(activity)
        }
    }

}
