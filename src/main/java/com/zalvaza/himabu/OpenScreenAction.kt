/*
 * Action sheet callback that passes its MenuItemsBuilder's owner to openColorTestBridge; the sheet
 * itself is not used.
 */
package com.zalvaza.himabu

import com.zalvaza.himabu.MainMenuController.Companion.openColorTestBridge
import jp.bralevio.android.utils.view.ActionSheet

class OpenScreenAction(private val owner: MenuItemsBuilder): (ActionSheet) -> Unit {

    override fun invoke(receiver: ActionSheet) {
        openColorTestBridge(owner.owner)
    }
}
