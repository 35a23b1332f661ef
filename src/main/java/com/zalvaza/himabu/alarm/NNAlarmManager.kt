/*
 * Schedules four series of local reminder notifications (wakeup, discover, follow and group), each
 * set as an RTC_WAKEUP alarm that broadcasts to NNAlarmReceiver. A schedule call checks its
 * series' conditions, cancels that series' pending alarm and sets a new one at now plus the delay
 * for the given position. The broadcast carries the text and the position. The receiver calls the
 * same schedule method with position + 1, so a series ends once the position runs past its delay
 * array. Each series has one fixed request code, shared by its schedule and cancel methods, so a
 * new alarm replaces the last one.
 */
package com.zalvaza.himabu.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.device.LogSettings
import app.device.TimeUtil
import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.R
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.extension.toHtml
import java.util.concurrent.TimeUnit

/**
 * Casts the platform alarm service so that each method below can call set and cancel on it
 * directly.
 */
private inline val Context.alarmManager: AlarmManager
    get() = getSystemService(Context.ALARM_SERVICE) as AlarmManager

class NNAlarmManager constructor(private val prefs: AppPreferences, private val account: SessionManager) {

    /**
     * Runs only for a signed-in user following fewer than 10 accounts, the opposite of the follow
     * series. The cancel comes before the bounds check, so a position past the end clears any
     * pending discover alarm and sets nothing.
     */
    fun scheduleDiscoverAlarm(c: Context, position: Int) {
        val user = account.currentUser
        if (user != null && prefs.wakeupNotificationEnabled && user.followingsCount < 10) {
            cancelDiscoverAlarm(c)
            // With four discover delays, position 4 is the first one that returns here.
            if (position > discoverDelays.size - 1) {
                return
            }
            // Must equal the code in cancelDiscoverAlarm, or the cancel would not match this
            // alarm.
            val requestCode = 444
            LogSettings.d(this, "Create alarm requestCode: $requestCode")
            val regularTexts = listOf(R.string.alarm_title_discover_1, R.string.alarm_title_discover_2,
                    R.string.alarm_title_discover_3, R.string.alarm_title_discover_4,
                    R.string.alarm_title_discover_5)
            val textsWithNickname = listOf(R.string.alarm_title_discover_6, R.string.alarm_title_discover_7)
            // Positions 0 and 1 pick a random text from the first list, and positions 2 and 3 pick
            // from the second.
            val resId = if (position == 0 || position == 1) {
                regularTexts.random()
            } else {
                textsWithNickname.random()
            }
            // Example: position 2 is 4 days, which is 5760 minutes, so the alarm fires 345,600,000
            // ms after now.
            c.alarmManager.apply {
                set(AlarmManager.RTC_WAKEUP,
                        TimeUnit.MINUTES.toMillis(discoverDelays[position]) + TimeUtil.nowMillis(),
                        c.discoverPendingIntent(requestCode, c.getString(resId).toHtml(), position))
            }
        }
    }

    fun scheduleFollowAlarm(c: Context, position: Int) {
        val user = account.currentUser
        if (prefs.wakeupNotificationEnabled && user != null && user.followingsCount >= 10) {
            cancelFollowAlarm(c)
            if (position > followDelays.size - 1) {
                return
            }
            val requestCode = 555
            LogSettings.d(this, "Create alarm requestCode: $requestCode")
            // All candidate strings are built before one is chosen. The second and third take the
            // nickname as a format argument.
            val regularTexts = listOf(c.getString(R.string.alarm_title_follow_1),
                    c.getString(R.string.alarm_title_follow_2, user.nickname),
                    c.getString(R.string.alarm_title_follow_3, user.nickname))

            val textsWithNickname = listOf(c.getString(R.string.alarm_title_follow_4),
                    c.getString(R.string.alarm_title_follow_5))

            // Position 0 draws from the first list, and positions 1 and 2 draw from the second.
            val text = if (position == 0) {
                regularTexts.random()
            } else {
                textsWithNickname.random()
            }
            c.alarmManager.apply {
                set(AlarmManager.RTC_WAKEUP,
                        TimeUnit.MINUTES.toMillis(followDelays[position]) + TimeUtil.nowMillis(),
                        c.timelinePendingIntent(requestCode, text.toHtml(), position))
            }
        }
    }

    /**
     * Applies only to a user in no group whose createdAt, in seconds, is less than one day old. If
     * any condition fails, the pending group alarm is not cancelled.
     */
    fun scheduleGroupAlarm(c: Context, position: Int) {
        val user = account.currentUser
        if (prefs.wakeupNotificationEnabled && user != null && user.groupsUsersCount < 1 &&
                (TimeUtil.nowSeconds() - user.createdAt) < TimeUnit.DAYS.toSeconds(1)) {
            LogSettings.d(this, "This user created before ${TimeUnit.SECONDS.toMinutes(TimeUtil.nowSeconds() - user.createdAt)} mins ago")
            cancelGroupAlarm(c)
            if (position > groupDelays.size - 1) {
                return
            }
            val requestCode = 666
            LogSettings.d(this, "Create alarm requestCode: $requestCode")
            // Position 0 gets the first text, and position 1 gets the second.
            val text = if (position == 0) {
                c.getString(R.string.alarm_title_first_group_1)
            } else {
                c.getString(R.string.alarm_title_first_group_2)
            }
            c.alarmManager.apply {
                set(
                        AlarmManager.RTC_WAKEUP,
                        TimeUnit.MINUTES.toMillis(groupDelays[position]) + TimeUtil.nowMillis(),
                        c.groupPendingIntent(requestCode, text.toHtml(), position)
                )
            }
        }
    }

    /**
     * Depends only on the preference, not on a signed-in user, and uses the same text at every
     * position.
     */
    fun scheduleWakeupAlarm(c: Context, position: Int) {
        if (prefs.wakeupNotificationEnabled) {
            cancelWakeupAlarm(c)
            if (position > wakeupDelays.size - 1) {
                return
            }
            val requestCode = 111
            LogSettings.d(this, "Create alarm requestCode: $requestCode")
            val text = c.getString(R.string.alarm_title_hima)
            c.alarmManager.apply {
                set(
                        AlarmManager.RTC_WAKEUP,
                        TimeUnit.MINUTES.toMillis(wakeupDelays[position]) + TimeUtil.nowMillis(),
                        c.wakeupPendingIntent(requestCode, text.toHtml(), position)
                )
            }
        }
    }

    // Delays in minutes, indexed by the alarm's position in its series
    private val wakeupDelays = longArrayOf(
            TimeUnit.DAYS.toMinutes(20),
            TimeUnit.DAYS.toMinutes(10)
    )

    /**
     * Each delay counts from the moment the previous alarm fired, so alarms scheduled at time T
     * land at T+1, T+3, T+7 and T+14 days.
     */
    private val discoverDelays = longArrayOf(
            TimeUnit.DAYS.toMinutes(1),
            TimeUnit.DAYS.toMinutes(2),
            TimeUnit.DAYS.toMinutes(4),
            TimeUnit.DAYS.toMinutes(7)
    )

    private val followDelays = longArrayOf(
            TimeUnit.DAYS.toMinutes(2),
            TimeUnit.DAYS.toMinutes(3),
            TimeUnit.DAYS.toMinutes(5)
    )

    /**
     * These are already in minutes: 20, then 40 more after the first fires.
     */
    private val groupDelays = longArrayOf(
            20,
            40
    )

    /**
     * Cancelling rebuilds the PendingIntent with the same request code, action and receiver.
     * Intent matching ignores extras, so the empty text and position 0 still match the scheduled
     * alarm.
     */
    fun cancelGroupAlarm(c: Context) {
        val requestCode = 666
        LogSettings.d(this, "Cancel alarm requestCode: $requestCode")
        c.alarmManager.apply {
            c.groupPendingIntent(requestCode, "", 0)?.let {
                cancel(it)
            }
        }
    }

    fun cancelWakeupAlarm(c: Context) {
        val requestCode = 111
        LogSettings.d(this, "Cancel alarm requestCode: $requestCode")
        c.alarmManager.apply {
            c.wakeupPendingIntent(requestCode, "", 0)?.let {
                cancel(it)
            }
        }
    }

    fun cancelFollowAlarm(c: Context) {
        val requestCode = 555
        LogSettings.d(this, "Cancel alarm requestCode: $requestCode")
        c.alarmManager.apply {
            c.timelinePendingIntent(requestCode, "", 0)?.let {
                cancel(it)
            }
        }
    }

    fun cancelDiscoverAlarm(c: Context) {
        val requestCode = 444
        LogSettings.d(this, "Cancel alarm requestCode: $requestCode")
        c.alarmManager.apply {
            c.discoverPendingIntent(requestCode, "", 0)?.let {
                cancel(it)
            }
        }
    }

    private fun Context.wakeupPendingIntent(requestCode: Int, text: String, position: Int): PendingIntent? =
            createPendingIntent(requestCode, ACTION_WAKEUP_NOTIFICATION, text, position)

    private fun Context.discoverPendingIntent(requestCode: Int, text: String, position: Int): PendingIntent? =
            createPendingIntent(requestCode, ACTION_LOCAL_NOTIFICATION_DISCOVER, text, position)

    private fun Context.groupPendingIntent(requestCode: Int, text: String, position: Int): PendingIntent? =
            createPendingIntent(requestCode, ACTION_LOCAL_NOTIFICATION_GROUP, text, position)

    private fun Context.timelinePendingIntent(requestCode: Int, text: String, position: Int): PendingIntent? =
            createPendingIntent(requestCode, ACTION_LOCAL_NOTIFICATION_FOLLOWING_TIMELINE, text, position)

    /**
     * A PendingIntent is identified by its request code, action and receiver class.
     * FLAG_UPDATE_CURRENT replaces the "title" and "time" extras of an existing match. Those are
     * the keys that NNAlarmReceiver reads.
     */
    private fun Context.createPendingIntent(requestCode: Int, action: String, text: String, position: Int): PendingIntent? =
            PendingIntent.getBroadcast(this, requestCode,
                    Intent(this, NNAlarmReceiver::class.java)
                            .setAction(action)
                            .putExtra("title", text)
                            .putExtra("time", position),
                    PendingIntent.FLAG_UPDATE_CURRENT
            )

    /**
     * These action strings are the only values NNAlarmReceiver dispatches on. Each series has its
     * own action.
     */
    companion object {
        const val ACTION_WAKEUP_NOTIFICATION = "com.zalvaza.himabu.WAKEUP_NOTIFICATION"
        const val ACTION_LOCAL_NOTIFICATION_GROUP = "com.zalvaza.himabu.ACTION_LOCAL_NOTIFICATION_GROUP"
        const val ACTION_LOCAL_NOTIFICATION_DISCOVER = "com.zalvaza.himabu.ACTION_LOCAL_NOTIFICATION_DISCOVER"
        const val ACTION_LOCAL_NOTIFICATION_FOLLOWING_TIMELINE = "com.zalvaza.himabu.ACTION_LOCAL_NOTIFICATION_FOLLOWING_TIMELINE"
    }
}
