package com.zalvaza.himabu.setting.activity

import io.reactivex.functions.Action

internal class AnalysisSettingRunnable(val activity: AnalysisSettingActivity) : Action {
    /**
     * Closes the activity's loading dialog when run as an Rx action.
     */
    override fun run() {
        activity.loadingDialog.dismiss()
    }
}
