/*
 * Used as an Rx flatMap step, this ignores the incoming response and replaces it with a fresh
 * settings fetch from the detail activity.
 */
package com.zalvaza.himabu.chat.activity

import com.zalvaza.himabu.api.response.NotificationSettingsResponse

class NotificationSettingMapper(private val activity: ChatDetailActivity) : io.reactivex.functions.Function<NotificationSettingsResponse, io.reactivex.Maybe<NotificationSettingsResponse>> {

  override fun apply(it: NotificationSettingsResponse): io.reactivex.Maybe<NotificationSettingsResponse> {
    return activity.fetchNotificationSettings()
  }
}
