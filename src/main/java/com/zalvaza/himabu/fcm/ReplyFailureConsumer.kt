/*
 * Handles a failed direct reply from a notification. It shows the chat notification again under
 * the same notificationId, title, text and large icon. Its message lines are the localized failure
 * notice followed by replyLabel, so the reply text stays visible.
 */
package com.zalvaza.himabu.fcm

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import com.zalvaza.himabu.R
import io.reactivex.functions.Consumer

internal class ReplyFailureConsumer(
    private val replyLabel: String,
    private val notificationId: Long,
    private val contentTitle: String,
    private val contentText: String,
    private val largeIcon: Bitmap?,
    private val receiver: NotificationActionBroadcastReceiver,
    private val intent: Intent,
    private val context: Context
) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        val messages = arrayOf(context.getString(R.string.notification_direct_reply_fail), replyLabel)
        receiver.notificationCreator.showChatMessage(context, messages, notificationId, contentTitle, contentText, largeIcon)
    }
}
