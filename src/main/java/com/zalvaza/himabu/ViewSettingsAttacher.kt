/*
 * Adds an editable row for sessionMillis; edits are stored as the pending code through
 * LogStringConsumer.
 */
package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

object ViewSettingsAttacher : Function1<ActionSheet, Unit> {
    override fun invoke(sheet: ActionSheet) {
        sheet.addEditable(MainMenuController.sessionMillis, LogStringConsumer)
    }
}
