package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

internal class ToggleLoggedInAction(
    private val owner: MainMenuBuilder
) : (ActionSheet) -> Unit {
    /**
     * Flips the server maintenance flag; the sheet is unused.
     */
    override fun invoke(actionSheet: ActionSheet) {
        MainMenuController.getPrefs(owner.controller).apply {
            serverMaintenancing = !serverMaintenancing
        }
    }
}
