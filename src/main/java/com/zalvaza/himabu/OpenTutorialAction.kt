/*
 * Action sheet callback ignoring the sheet and calling showRecommendedFollowBridge with the owner
 * held by its MenuItemsBuilder.
 */
package com.zalvaza.himabu

import com.zalvaza.himabu.MainMenuController.Companion.showRecommendedFollowBridge
import jp.bralevio.android.utils.view.ActionSheet

class OpenTutorialAction(private val owner: MenuItemsBuilder): (ActionSheet) -> Unit {

    override fun invoke(receiver: ActionSheet) {
        showRecommendedFollowBridge(owner.owner)
    }
}
