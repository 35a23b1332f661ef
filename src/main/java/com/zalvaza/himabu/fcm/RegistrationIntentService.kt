/*
 * Uploads this device's FCM token to the server once a user session exists. When started through
 * startForegroundService, it posts a foreground notification in onCreate on Android O and later.
 * Each intent requests the Firebase instance id asynchronously, and on success sends the token
 * with the "android" platform and the device UUID. The "registrationComplete" local broadcast is
 * sent as soon as the request is started, so it does not wait for the fetch or the upload.
 */
package com.zalvaza.himabu.fcm

import android.app.IntentService
import android.app.Notification
import android.content.Intent
import android.os.Build

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.firebase.iid.FirebaseInstanceId
import com.zalvaza.himabu.DeviceInfo
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.api.HimabuApi

import app.device.LogSettings
import app.util.ignoreResult

import io.reactivex.schedulers.Schedulers

import org.koin.android.ext.android.inject

/**
 * Sends the FCM token to the server.
 */
class RegistrationIntentService : IntentService("RegIntentService") {
    private val api by inject<HimabuApi>()
    private val device by inject<DeviceInfo>()
    private val account by inject<SessionManager>()

    companion object {
        private val TOPICS = arrayOf("global")
    }

    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later a service started with startForegroundService must call
            // startForeground, and this uses notification id 1 on the "channel_others" channel.
            this.startForeground(1,
                Notification.Builder(this, "channel_others").build())
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        // Don't forward token if we don't have session
        if (account.currentUser == null) {
            return
        }

        // Only a successful result is handled by the listener; the catch covers exceptions thrown
        // while the request is being started.
        try {
            FirebaseInstanceId.getInstance().instanceId
                .addOnSuccessListener { result -> sendTokenToServer(result.token) }
        } catch (e: Exception) {
            LogSettings.d(this, "Failed to complete token refresh" + e.message)
        }

        // Notify that registration has completed.
        val registrationComplete = Intent("registrationComplete")
        // Receivers of this broadcast cannot assume the token has reached the server.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete)
    }

    /**
     * Sends the token to the server.
     *
     * @param token The new token.
     */
    private fun sendTokenToServer(token: String) {
        // A failed upload is logged, without retry.
        val subscription = api.sendToken(token, "android", device.deviceUuid)
            .subscribeOn(Schedulers.io())
            .subscribe({}, { e -> LogSettings.d(this, "Failed to send token to server: " + e.message) })
        subscription.ignoreResult()
    }

}
