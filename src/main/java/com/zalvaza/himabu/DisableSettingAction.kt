/*
 * Sets isDisabled to false on the session helper that MainMenuController exposes for the owner's
 * controller; the sheet is unused.
 */
package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

internal class DisableSettingAction(
    private val owner: MenuItemsBuilder
) : (ActionSheet) -> Unit {
    override fun invoke(actionSheet: ActionSheet) {
        MainMenuController.getSessionHelper(owner.controller).isDisabled = false
    }
}
