/*
 * Handles the alarm broadcasts from NNAlarmManager. For a known action it asks the manager to
 * schedule the next alarm in the same series, then shows a notification through PushNotifier. The
 * series is recovered from the intent action and the position from the "time" extra. Dependencies
 * come lazily from Koin.
 */
package com.zalvaza.himabu.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.device.LogSettings
import com.zalvaza.himabu.alarm.NNAlarmManager.Companion.ACTION_LOCAL_NOTIFICATION_DISCOVER
import com.zalvaza.himabu.alarm.NNAlarmManager.Companion.ACTION_LOCAL_NOTIFICATION_FOLLOWING_TIMELINE
import com.zalvaza.himabu.alarm.NNAlarmManager.Companion.ACTION_LOCAL_NOTIFICATION_GROUP
import com.zalvaza.himabu.alarm.NNAlarmManager.Companion.ACTION_WAKEUP_NOTIFICATION
import com.zalvaza.himabu.webrtc.CallManager
import com.zalvaza.himabu.fcm.PushNotifier
import com.google.gson.JsonObject
import org.koin.core.KoinComponent
import org.koin.core.inject

class NNAlarmReceiver : BroadcastReceiver(), KoinComponent {

    private val alarmManager: NNAlarmManager by inject()

    private val notificationCreator: PushNotifier by inject()

    private val callingManager: CallManager by inject()

    override fun onReceive(context: Context, intent: Intent) {

        val action = intent.action

        if (action != null) {

            var targetType: String? = null

            val text = intent.getStringExtra("title")

            // Defaults to -1 when the extra is absent. In that case no further alarm is scheduled,
            // but the notification is still shown.
            val position = intent.getIntExtra("time", -1)

            LogSettings.d(this, "Action: $action")
            LogSettings.e(this, "Text: $text")

            // Schedule the next alarm of the same series, then show the notification
            when (action) {
                ACTION_LOCAL_NOTIFICATION_GROUP -> {
                    if (position > -1) {
                        // Example: when group position 0 fires, position 1 is set 40 minutes
                        // later. When that fires, position 2 is past groupDelays and the series
                        // ends.
                        alarmManager.scheduleGroupAlarm(context, position + 1)
                    }
                    targetType = "local_action_group"
                }
                ACTION_LOCAL_NOTIFICATION_DISCOVER -> {
                    if (position > -1) {
                        alarmManager.scheduleDiscoverAlarm(context, position + 1)
                    }
                    targetType = "local_action_discover"
                }
                ACTION_LOCAL_NOTIFICATION_FOLLOWING_TIMELINE -> {
                    if (position > -1) {
                        alarmManager.scheduleFollowAlarm(context, position + 1)
                    }
                    targetType = "local_action_following_timeline"
                }
                ACTION_WAKEUP_NOTIFICATION -> {
                    if (position > -1) {
                        alarmManager.scheduleWakeupAlarm(context, position + 1)
                    }
                    targetType = "wakeup"
                }
            }
            // targetType stays null only for an unrecognised action, which shows nothing.
            // Otherwise the type and the text go to PushNotifier as a JSON payload.
            targetType?.let {
                val data = JsonObject()
                data.addProperty("type", targetType)
                data.addProperty("message", text)
                notificationCreator.show(context, callingManager, data)
            }
        }
    }
}
