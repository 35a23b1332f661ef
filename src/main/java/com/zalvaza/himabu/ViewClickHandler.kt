/*
 * Action-sheet handler that calls MainMenuController.openWebRtcBridge with owner.owner, whatever
 * sheet triggered it.
 */
package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

class ViewClickHandler(private val owner: MenuItemsBuilder) : (ActionSheet) -> Unit {
    override fun invoke(sheet: ActionSheet) {
        MainMenuController.openWebRtcBridge(owner.owner)
    }
}
