/*
 * Keeps the stored wakeup-notification preference and four scheduled alarms in step with one
 * switch, and reads the preference back when the row is reset.
 */
package com.zalvaza.himabu.setting.item

import android.content.Context
import com.zalvaza.himabu.alarm.NNAlarmManager
import com.zalvaza.himabu.setting.item.base.SwitchBinder
import org.koin.standalone.inject

/**
 * Toggle switch for turning the alarms on or off
 */
class AlarmToggleItem(titleRes: Int) : SwitchBinder(titleRes) {
    private val alarmManager: NNAlarmManager by inject()

    /**
     * The preference is written first in both branches. Then all four alarms are scheduled or
     * cancelled together, so turning the switch off clears every one of them.
     */
    override fun onSwitchChanged(context: Context, isChecked: Boolean) {
        prefs.wakeupNotificationEnabled = isChecked
        if (isChecked) {
            alarmManager.scheduleWakeupAlarm(context, 0)
            alarmManager.scheduleDiscoverAlarm(context, 0)
            alarmManager.scheduleFollowAlarm(context, 0)
            alarmManager.scheduleGroupAlarm(context, 0)
        } else {
            alarmManager.cancelWakeupAlarm(context)
            alarmManager.cancelDiscoverAlarm(context)
            alarmManager.cancelFollowAlarm(context)
            alarmManager.cancelGroupAlarm(context)
        }
    }

    override fun reset() {
        switch?.isEnabled = true
        switch?.isChecked = prefs.wakeupNotificationEnabled
    }
}
