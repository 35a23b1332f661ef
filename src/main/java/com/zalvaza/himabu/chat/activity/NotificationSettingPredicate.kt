/*
 * Filters settings responses by whether chat notifications are on. When they are off, it blocks
 * the item and attaches NotificationSwitchListener to the notification switch.
 */
package com.zalvaza.himabu.chat.activity

import android.widget.Switch
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.api.response.NotificationSettingsResponse

class NotificationSettingPredicate(val activity: ChatDetailActivity) : io.reactivex.functions.Predicate<NotificationSettingsResponse> {

  override fun test(it: NotificationSettingsResponse): Boolean {
    // A null setting or a null flag counts as off.
    return if (it.setting?.notificationChat == true) {
      true
    } else {
      activity.findViewById<Switch>(ViewIds.switchNotificationSetting)
          .apply {
            setOnCheckedChangeListener(null)
            // The new listener holds this predicate and reaches the activity through it.
            setOnCheckedChangeListener(NotificationSwitchListener(this@NotificationSettingPredicate))
          }
      false
    }
  }
}
