/*
 * Receives Firebase Cloud Messaging pushes and converts them into one JSON object for
 * PushNotifier.show, along with the CallManager. Messages that the Repro SDK says it handles are
 * skipped. A data entry under "default" is parsed as the whole payload; otherwise the payload is
 * built from the notification title and body and from the "group_id" or "type" data keys. A new
 * token starts RegistrationIntentService in the foreground.
 */
package com.zalvaza.himabu.fcm

import android.content.Intent

import androidx.core.content.ContextCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import com.zalvaza.himabu.webrtc.CallManager

import app.device.LogSettings

import io.repro.android.Repro

import org.koin.android.ext.android.inject

class PushNotificationService : FirebaseMessagingService() {
    private val callingManager by inject<CallManager>()
    private val notificationCreator by inject<PushNotifier>()

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        LogSettings.d(this, "From: " + remoteMessage.from)
        LogSettings.d(this, "To: " + remoteMessage.to)
        LogSettings.d(this, "Type: " + remoteMessage.messageType)
        LogSettings.d(this, "Message: " + remoteMessage.data)

        if (!Repro.applicationShouldHandlePushNotification(this, remoteMessage.data)) {
            LogSettings.d(this, "Ignore push notification: it will be handled by SDK")
            return
        }

        val data = remoteMessage.data["default"]
        val json = if (data != null) {
            // The "default" value must parse to a JSON object, because asJsonObject is called on
            // the result.
            val json = Gson().fromJson(data, JsonElement::class.java)
            json.asJsonObject
        } else {
            val notification = remoteMessage.notification
            JsonObject().apply {
                notification?.title?.let { addProperty("title", it) }
                notification?.body?.let { addProperty("message", it) }
                with(remoteMessage.data) {
                    when {
                        // group_id takes precedence over type: a message with both becomes type
                        // "group_post" with that group id, and its own type is dropped.
                        containsKey("group_id") -> {
                            addProperty("type", "group_post")
                            addProperty("group_id", get("group_id"))
                        }
                        containsKey("type") -> addProperty("type", get("type"))
                        else -> {}
                    }
                }
            }
        }

        notificationCreator.show(this, callingManager, json)
    }

    override fun onNewToken(token: String) {
        // startForegroundService requires the started service to call startForeground;
        // RegistrationIntentService does this in onCreate on Android O and later.
        ContextCompat.startForegroundService(this,
            Intent(this, RegistrationIntentService::class.java)
        )
    }
}
