package com.zalvaza.himabu.setting.activity

import com.zalvaza.himabu.R
import com.zalvaza.himabu.enumswitch.ShareTarget
import com.zalvaza.himabu.enumswitch.SnsShareDialog

class SnsShareVipFactory(
    private val activity: SettingActivity,
) : () -> SnsShareDialog {
    /**
     * Uses the VIP share target. A bound reference to reloadItems makes the settings screen redraw
     * once the dialog finishes loading.
     */
    override operator fun invoke() : SnsShareDialog = SnsShareDialog(
        activity = activity,
        titleRes = R.string.sns_share_vip_title,
        descriptionRes = R.string.sns_share_vip_description,
        share = ShareTarget.VipShareTarget,
        onSnsShareSuccess = activity::reloadItems
    )
}
