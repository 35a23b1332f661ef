/*
 * Ignores the sheet and runs runWithCurrentUser with the owner's owner, TitleGetter and
 * SetUserTitleAction.
 */
package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

class ViewAdvancedSettingsAttacher(private val owner: ViewBuilderAction) : Function1<ActionSheet, Unit> {
    override fun invoke(sheet: ActionSheet) {
        MainMenuController.runWithCurrentUser(owner.owner, TitleGetter, SetUserTitleAction)
    }
}
