/*
 * Adds an editable sheet entry that shows the badge count; SetIntValueAction writes edited values
 * back.
 */
package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

/**
 * Preference binding.
 */
internal object IntegerPreferenceBinding : (ActionSheet) -> Unit {
    override fun invoke(sheet: ActionSheet) {
        sheet.addEditable(MainMenuController.getBadgeCount(), SetIntValueAction)
    }
}
