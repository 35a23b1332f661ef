package com.zalvaza.himabu.setting.activity

import com.zalvaza.himabu.setting.VipVerificationChecker

class SettingsPresenterFactory(
    private val activity: SettingActivity,
) : () -> VipVerificationChecker {
    /**
     * Reads settingsBridge, himabuApi and photoCoordinator when called, so these must be set up
     * first.
     */
    override operator fun invoke() : VipVerificationChecker =
        VipVerificationChecker(
        bridge = activity.settingsBridge,
        api = activity.himabuApi,
        coordinator = activity.photoCoordinator,
        activity = activity
    )
}
