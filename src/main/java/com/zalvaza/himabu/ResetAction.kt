/*
 * ActionSheet callback that calls MainMenuController.logoutBridge for its owner. The sheet passed
 * to invoke and resetAction is never used.
 */
package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

class ResetAction(
	private val owner: MainMenuController
) : (ActionSheet) -> Unit {
	
	private fun resetAction(receiver: ActionSheet) {
		MainMenuController.logoutBridge(this.owner)
	}
	
	override fun invoke(receiver: ActionSheet) {
		this.resetAction(receiver)
	}
}
