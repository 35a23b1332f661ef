package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

internal class ToggleMutedAction(
    private val owner: MainMenuBuilder
) : (ActionSheet) -> Unit {
    /**
     * Flips the followed-all-recommended-users flag; the action sheet argument is unused.
     */
    override fun invoke(actionSheet: ActionSheet) {
        MainMenuController.getPrefs(owner.controller).apply {
            followedAllRecommendedUsers = !followedAllRecommendedUsers
        }
    }
}
