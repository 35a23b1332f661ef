/*
 * Adds an editable field to an ActionSheet. The field starts at the current
 * MainMenuController.retryCount, and edits are written back through ApplyIntAction.
 */
package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

object CounterPanelAction : (ActionSheet) -> Unit {
	
	private fun configureCounter(receiver: ActionSheet) {
		receiver.addEditable(MainMenuController.retryCount, ApplyIntAction)
	}
	
	override fun invoke(receiver: ActionSheet) {
		this.configureCounter(receiver)
	}
}
