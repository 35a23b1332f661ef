/*
 * Action-sheet handler that calls MainMenuController.buildMenu on the ViewBuilderAction's owner
 * and ignores the sheet.
 */
package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

internal class ConfigureMenuAction(private val owner: ViewBuilderAction) : (ActionSheet) -> Unit {
    override fun invoke(sheet: ActionSheet) {
        MainMenuController.buildMenu(owner.owner)
    }
}
