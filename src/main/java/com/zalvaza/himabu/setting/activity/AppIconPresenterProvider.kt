/*
 * Factory that builds an icon adapter whose selection callback is the activity's applyIcon.
 */
package com.zalvaza.himabu.setting.activity

internal class AppIconPresenterProvider(val activity: AppIconSettingActivity) : () -> AppIconSettingActivity.AppIconAdapter {
    override fun invoke(): AppIconSettingActivity.AppIconAdapter {
        return AppIconSettingActivity.AppIconAdapter(activity::applyIcon)
    }
}
