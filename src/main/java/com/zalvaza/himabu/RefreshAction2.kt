/*
 * ActionSheet callback that calls MainMenuController.toggleDarkThemeBridge for its owner; the
 * sheet argument is not used.
 */
package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

class RefreshAction2(
	private val owner: MainMenuController
) : (ActionSheet) -> Unit {
	
	override fun invoke(receiver: ActionSheet) {
		MainMenuController.toggleDarkThemeBridge(this.owner)
	}
}
