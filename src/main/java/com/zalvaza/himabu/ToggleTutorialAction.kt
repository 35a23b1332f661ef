/*
 * Action sheet callback that inverts shouldShowTutorial in the controller's prefs, ignoring the
 * sheet.
 */
package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

class ToggleTutorialAction(private val owner: MainMenuBuilder): (ActionSheet) -> Unit {

    override fun invoke(receiver: ActionSheet) {
        owner.controller.prefs.shouldShowTutorial = !owner.controller.prefs.shouldShowTutorial
    }
}
