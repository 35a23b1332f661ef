package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

private class ToggleLoggedInAction(
    private val owner: MainMenuBuilder
) : (ActionSheet) -> Unit {
    /**
     * Reads one preference and stores its negation in another; the sheet is unused.
     */
    override fun invoke(actionSheet: ActionSheet) {
        MainMenuController.getPrefs(owner.controller).apply {
            latestTwitterCampaignVersion = !snsShareRewardClaimedForVip2
        }
    }
}
