/*
 * Calls AppUtils.openNotificationSettings with the notification activity, then always returns
 * true.
 */
package com.zalvaza.himabu.setting.activity

import com.zalvaza.himabu.util.AppUtils

class CacheClearAction(
    private val activity: NotificationSettingActivity,
) : () -> Boolean {
    override operator fun invoke() : Boolean
     {
        AppUtils.openNotificationSettings(activity)
        return true
    }


}
