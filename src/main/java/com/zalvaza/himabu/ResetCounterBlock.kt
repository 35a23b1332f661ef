/*
 * Adds an editable entry to the sheet, prefilled from getRemainingMinutes, with
 * MinutesToSecondsAction handling the value.
 */
package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

class ResetCounterBlock(private val owner: MenuBuilderAction) : (ActionSheet) -> Unit {


    override fun invoke(view: ActionSheet) {
        view.addEditable(MainMenuController.getRemainingMinutes(owner.owner), MinutesToSecondsAction)
    }
}
