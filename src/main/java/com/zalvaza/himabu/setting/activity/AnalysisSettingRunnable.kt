package com.zalvaza.himabu.setting.activity

import io.reactivex.functions.Action

internal class AnalysisSettingRunnable(val activity: AnalysisSettingActivity) : Action {
    /**
     * Reloads data through the activity's loader when run as an Rx action.
     */
    override fun run() {
        activity.loader.load()
    }
}
