/*
 * Dismisses the notification settings screen's loading message when run.
 */
package com.zalvaza.himabu.group.activity

import io.reactivex.functions.Action

internal class NotificationSettingsRefreshAction(private val activity:GroupNotificationSettingActivity) : Action
{
    override fun run()
    {
        activity.loadingHelper.dismiss()
    }
}
