/*
 * Action sheet callback that ignores the sheet it receives and calls openVideoCallBridge on the
 * owner's controller.
 */
package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

internal class ViewConfigurator(private val owner: MenuItemsBuilder) : (ActionSheet) -> Unit {

    override fun invoke(p1: ActionSheet) {
        owner.controller.openVideoCallBridge()
    }
}
