/*
 * An RxJava Action that dismisses the privacy activity's loading dialog.
 */
package com.zalvaza.himabu.setting.activity

import io.reactivex.functions.Action

class PrivacyLoadRunnable(
    private val activity: PrivacySettingActivity,
) : Action {
    override fun run() {
        activity.loadingDialog.dismiss()
    }
}
