package com.zalvaza.himabu.setting.activity

import com.zalvaza.himabu.R
import com.zalvaza.himabu.idcardcheck.IdCardCheckDialog

class IdCardCheckVipFactory(
    private val activity: SettingActivity,
) : () -> IdCardCheckDialog {
    /**
     * Builds the ID card dialog with the VIP title and description, sharing the activity's
     * photoCoordinator.
     */
    override operator fun invoke() : IdCardCheckDialog = IdCardCheckDialog(
        activity = activity,
        coordinator = activity.photoCoordinator,
        titleResId = R.string.id_card_check_vip_title,
        descriptionResId = R.string.id_card_check_vip_description
    )


}
