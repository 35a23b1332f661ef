/*
 * Adds an editable row showing MainMenuController.deviceUuid, and edits go to StringValueConsumer.
 */
package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

object DeviceIdViewAttacher : Function1<ActionSheet, Unit> {
    override fun invoke(sheet: ActionSheet) {
        sheet.addEditable(MainMenuController.deviceUuid, StringValueConsumer)
    }
}
