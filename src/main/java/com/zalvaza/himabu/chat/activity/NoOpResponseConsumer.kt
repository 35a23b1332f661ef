/*
 * Success handler that discards each NotificationSettingsResponse, for subscriptions whose result
 * needs no handling.
 */
package com.zalvaza.himabu.chat.activity

import com.zalvaza.himabu.api.response.NotificationSettingsResponse

object NoOpResponseConsumer: io.reactivex.functions.Consumer<NotificationSettingsResponse> {

  override fun accept(it: NotificationSettingsResponse?) {
  }

}
