package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

internal class ToggleIdCheckedAction(
    private val owner: MainMenuBuilder
) : (ActionSheet) -> Unit {
    override fun invoke(actionSheet: ActionSheet) {
        MainMenuController.getPrefs(owner.controller).apply {
            // Flips the sns share reward flag; the action sheet
            // argument is unused.
            snsShareRewardClaimedForVip = !snsShareRewardClaimedForVip
        }
    }
}
