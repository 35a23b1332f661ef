package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

internal class ClearSettingsAction(
    private val owner: MenuItemsBuilder
) : (ActionSheet) -> Unit {
    override fun invoke(actionSheet: ActionSheet) {
        // The action sheet argument is ignored; the checking status screen opens through the owner's controller.
        MainMenuController.clearAllData(owner.controller)
    }
}
