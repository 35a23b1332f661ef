package com.zalvaza.himabu.chat.activity

import com.zalvaza.himabu.api.response.NotificationSettingsResponse

class NotificationSettingMapper(private val activity: ChatDetailActivity) : e.d.d.h_2<NotificationSettingsResponse, e.d.j_2<NotificationSettingsResponse>> {

  override fun apply(it: NotificationSettingsResponse): e.d.j_2<NotificationSettingsResponse> {
    // The incoming response is discarded; each one is replaced by a fresh fetch.
    return activity.fetchNotificationSettingsOf()
  }
}
