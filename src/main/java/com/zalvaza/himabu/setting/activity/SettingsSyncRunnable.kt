/*
 * When run, calls showDialog on the activity's SNS share manager.
 */
package com.zalvaza.himabu.setting.activity

class SettingsSyncRunnable(
    private val activity: SettingActivity,
) : Runnable {
    override fun run() {
        SettingActivity.getSnsShareManager(activity).showDialog()
    }
}
