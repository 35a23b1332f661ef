/*
 * Handles a reply typed straight into a chat notification. It takes the reply text and room id
 * from the intent and stops quietly if either is missing. Replies that fail the ban-word check are
 * not sent; instead the notification is shown again with a warning and the reply. Other replies
 * are posted to the room through the API on an IO thread, and the result is handled on the main
 * thread by the success and failure consumers.
 */
package com.zalvaza.himabu.fcm

import android.annotation.TargetApi
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build

import androidx.core.app.RemoteInput

import com.zalvaza.himabu.R
import com.zalvaza.himabu.api.HimabuClient
import com.zalvaza.himabu.data.DefaultRealmStore
import com.zalvaza.himabu.extension.isBanWord

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.koin.standalone.KoinComponent
import org.koin.standalone.inject

/**
 * Handles direct reply from notification.
 */
@TargetApi(Build.VERSION_CODES.N)
class NotificationActionBroadcastReceiver : BroadcastReceiver(), KoinComponent {
    private val client by inject<HimabuClient>()
    internal val notificationCreator by inject<PushNotifier>()
    private val dataStore by inject<DefaultRealmStore>()

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "ACTION_CHAT_DIRECT_REPLY" -> {
                // Returns without action when the intent carries no RemoteInput results.
                val remoteInput =
                    RemoteInput.getResultsFromIntent(intent) ?: return
                val reply = remoteInput.getCharSequence("key_text_reply")?.toString()
                    ?: return
                // The default of 0 stands for a missing extra, so a room id of 0 is never used.
                val roomId = intent.getLongExtra("extra_room_id", 0)
                if (roomId == 0L) {
                    return
                }

                // These extras are passed on so the notification can be rebuilt with the same
                // title, text and icon.
                val contentTitle = intent.getStringExtra("extra_content_title")
                val contentText = intent.getStringExtra("extra_content_text")
                val userIconThumbnail = intent.getParcelableExtra<Bitmap>("extra_user_icon")

                if (reply.isBanWord(dataStore, null)) {
                    // The warning string is the first entry and the rejected reply the second.
                    val items = arrayOf(context.getString(R.string.notification_direct_reply_ban_word), reply)
                    notificationCreator.showChatMessage(context, items, roomId, contentTitle, contentText, userIconThumbnail)
                    return
                }

                // The reply is sent as a "text" message with the remaining arguments null. The
                // failure consumer is given the reply and the notification fields, and both
                // consumers get this receiver, the intent and the context.
                client.api.sendMessage(roomId, "text", reply, null, null, null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        ReplySentConsumer(roomId, this, intent, context),
                        ReplyFailureConsumer(reply, roomId, contentTitle, contentText, userIconThumbnail, this, intent, context)
                    )
            }
        }
    }

}
