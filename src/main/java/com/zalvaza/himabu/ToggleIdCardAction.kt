package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

internal class ToggleIdCardAction(
    private val owner: MainMenuBuilder
) : (ActionSheet) -> Unit {
    /**
     * Flips the id card check blocker view flag; the action sheet argument is unused.
     */
    override fun invoke(actionSheet: ActionSheet) {
        MainMenuController.getPrefs(owner.controller).apply {
            idCardCheckRequiredBlockerViewEnabled = !idCardCheckRequiredBlockerViewEnabled
        }
    }
}
