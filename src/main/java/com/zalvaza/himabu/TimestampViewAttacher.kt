/*
 * Adds an editable row for offsetMillis, which is written back through LongValueConsumer.
 */
package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

object TimestampViewAttacher : Function1<ActionSheet, Unit> {
    override fun invoke(sheet: ActionSheet) {
        sheet.addEditable(MainMenuController.offsetMillis, LongValueConsumer)
    }
}
