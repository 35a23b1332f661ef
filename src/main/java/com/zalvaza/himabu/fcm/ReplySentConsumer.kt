/*
 * Handles a successful direct reply by ignoring the response and passing the tag "MESSAGE" and
 * messageTime to notificationCreator.cancelNotification to remove the chat notification.
 */
package com.zalvaza.himabu.fcm

import android.content.Context
import android.content.Intent
import com.zalvaza.himabu.api.response.SendMessageResponse
import io.reactivex.functions.Consumer

internal class ReplySentConsumer(
    private val messageTime: Long,
    private val receiver: NotificationActionBroadcastReceiver,
    private val intent: Intent,
    private val context: Context
) : Consumer<SendMessageResponse> {
    override fun accept(response: SendMessageResponse) {
        receiver.notificationCreator.cancelNotification(context, "MESSAGE", messageTime)
    }
}
