/*
 * When settings arrive, switches the notification switch on regardless of the response, whose
 * contents are never read.
 */
package com.zalvaza.himabu.chat.activity

import android.widget.Switch
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.api.response.NotificationSettingsResponse
import io.reactivex.functions.Consumer

class NotificationSwitchConsumer(val outer: NotificationSwitchListener) : Consumer<NotificationSettingsResponse> {
    override fun accept(it: NotificationSettingsResponse?) {
        this.outer.owner.activity.findViewById<Switch>(ViewIds.switchNotificationSetting).isChecked = true
    }
}
