/*
 * ActionSheet callback that inverts the noReplyTimelineTutorialShowed flag in the controller's
 * prefs.
 */
package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

class ToggleAction(
	private val owner: MainMenuBuilder
) : (ActionSheet) -> Unit {
	
	override fun invoke(receiver: ActionSheet) {
		val prefs = MainMenuController.getPrefs(this.owner.controller)
		// The flag is read and then written back negated, so each call flips it exactly once.
		prefs.noReplyTimelineTutorialShowed = prefs.noReplyTimelineTutorialShowed.not()
	}
}
