/*
 * Action-sheet handler that calls openPhoneVerificationBridge with the builder's
 * MainMenuController and ignores the sheet.
 */
package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

internal class ConfigureClearGlideAction(private val owner: MenuItemsBuilder) : (ActionSheet) -> Unit {
    override fun invoke(sheet: ActionSheet) {
        MainMenuController.openPhoneVerificationBridge(owner.owner)
    }
}
