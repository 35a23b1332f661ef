package com.zalvaza.himabu.setting.activity

import com.zalvaza.himabu.setting.VipVerificationChecker

class SettingsPresenterFactory(
    private val activity: SettingActivity,
) : () -> VipVerificationChecker {
    /**
     * Reads the activity's session, preferences and ID card check manager when called, so these
     * must be set up first.
     */
    override operator fun invoke() : VipVerificationChecker =
        VipVerificationChecker(
        account = SettingActivity.getSettingsBridge(activity),
        prefs = SettingActivity.getHimabuApi(activity),
        idCardCheckNavigator = SettingActivity.getPhotoCoordinator(activity),
        view = activity
    )
}
