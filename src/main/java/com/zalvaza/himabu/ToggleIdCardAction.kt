package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

private class ToggleIdCardAction(
    private val owner: MainMenuBuilder
) : (ActionSheet) -> Unit {
    /**
     * Stores the negation of a different preference; the action sheet argument is unused.
     */
    override fun invoke(actionSheet: ActionSheet) {
        MainMenuController.getPrefs(owner.controller).apply {
            idCardCheckRequired = !idCardCheckRequiredBlockerViewEnabled2
        }
    }
}
