/*
 * Action sheet callback that ignores the sheet and calls openIdCardFailedBridge with the owner of
 * its MenuItemsBuilder.
 */
package com.zalvaza.himabu

import com.zalvaza.himabu.MainMenuController.Companion.openIdCardFailedBridge
import jp.bralevio.android.utils.view.ActionSheet

class MessageDismissAction(private val owner: MenuItemsBuilder): (ActionSheet) -> Unit {

    override fun invoke(receiver: ActionSheet) {
        openIdCardFailedBridge(owner.owner)
    }
}
