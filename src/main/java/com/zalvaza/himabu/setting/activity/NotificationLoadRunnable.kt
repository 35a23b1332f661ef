/*
 * An RxJava Action that dismisses the notification activity's loading dialog.
 */
package com.zalvaza.himabu.setting.activity

import io.reactivex.functions.Action

class NotificationLoadRunnable(
    private val activity: NotificationSettingActivity,
) : Action {
    override fun run() {
        activity.loadingDialog.dismiss()
    }
}
