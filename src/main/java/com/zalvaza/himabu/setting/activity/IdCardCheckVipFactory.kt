package com.zalvaza.himabu.setting.activity

import com.zalvaza.himabu.R
import com.zalvaza.himabu.idcardcheck.IdCardCheckDialog

class IdCardCheckVipFactory(
    private val activity: SettingActivity,
) : () -> IdCardCheckDialog {
    /**
     * Builds the ID card dialog with the VIP title and description, sharing the activity's
     * ID card check manager.
     */
    override operator fun invoke() : IdCardCheckDialog = IdCardCheckDialog(
        activity = activity,
        idCardCheckNavigator = SettingActivity.getPhotoCoordinator(activity),
        titleRes = R.string.id_card_check_vip_title,
        descriptionRes = R.string.id_card_check_vip_description
    )


}
