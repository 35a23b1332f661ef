package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

private class ToggleIdCheckedAction(
    private val owner: MainMenuBuilder
) : (ActionSheet) -> Unit {
    override fun invoke(actionSheet: ActionSheet) {
        MainMenuController.getPrefs(owner.controller).apply {
            // Derives idCardCheckRequiredBlockerViewEnabled from another flag; the action sheet
            // argument is unused.
            idCardCheckRequiredBlockerViewEnabled = !isSnsShareRewardClaimedForVip
        }
    }
}
