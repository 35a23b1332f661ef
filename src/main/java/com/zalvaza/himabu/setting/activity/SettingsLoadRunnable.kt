/*
 * When run, calls showDialog on the activity's ID card checker.
 */
package com.zalvaza.himabu.setting.activity

class SettingsLoadRunnable(
    private val activity: SettingActivity,
) : Runnable {
    override fun run() {
        SettingActivity.getIdCardChecker(activity).showDialog()
    }
}
