/*
 * Handles a fetched Firebase instance-ID token. It first logs the token at debug level when
 * LogSettings.level is 2 or higher. It then registers the token with Repro for push delivery and
 * passes it on through RegistrationIntentService.forwardToken. Last, it calls a on the object from
 * a_2.a() once for each entry in RegistrationIntentService.topics.
 */
package com.zalvaza.himabu.fcm

import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.InstanceIdResult
import io.repro.android.Repro
import app.device.LogSettings

internal class FcmTokenSuccessListener(private val service: RegistrationIntentService) : OnSuccessListener<InstanceIdResult> {
    override fun onSuccess(instanceIdResult: InstanceIdResult) {
        val re = instanceIdResult.token
        val logSettings = LogSettings
        if (logSettings.level >= 2) {
            Log.d("${logSettings.tag}.${service.javaClass.simpleName}", "${Thread.currentThread().name} FCM Registration Token: $re")
        }
        Repro.setPushRegistrationID(re)
        RegistrationIntentService.forwardToken(service, re)
        val messaging = com.google.firebase.messaging.a_2.a()
        for (topic in RegistrationIntentService.topics) {
            messaging.a(topic)
        }
    }
}
