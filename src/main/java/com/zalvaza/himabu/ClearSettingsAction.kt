package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

private class ClearSettingsAction(
    private val owner: HelpDialogBuilder
) : (ActionSheet) -> Unit {
    override fun invoke(actionSheet: ActionSheet) {
        // The action sheet argument is ignored; clearing goes through the owner's controller.
        MainMenuController.clearAllData(owner.controller)
    }
}
