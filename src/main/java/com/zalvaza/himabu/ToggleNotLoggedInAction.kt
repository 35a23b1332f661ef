/*
 * Flips the tooltipShouldShowHimachat2 preference for the owner's controller each time it runs;
 * the action sheet is unused.
 */
package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

internal class ToggleNotLoggedInAction(
    private val owner: MainMenuBuilder
) : (ActionSheet) -> Unit {
    override fun invoke(actionSheet: ActionSheet) {
        MainMenuController.getPrefs(owner.controller).apply {
            tooltipShouldShowHimachat2 = !tooltipShouldShowHimachat2
        }
    }
}
