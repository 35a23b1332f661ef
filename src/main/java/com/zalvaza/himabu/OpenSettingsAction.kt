/*
 * Calls openIdCardSuccessBridge on MainMenuController with the owner's controller, ignoring the
 * action sheet.
 */
package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

internal class OpenSettingsAction(
    private val owner: MenuItemsBuilder
) : (ActionSheet) -> Unit {
    override fun invoke(actionSheet: ActionSheet) {
        MainMenuController.openIdCardSuccessBridge(owner.controller)
    }
}
