/*
 * Action-sheet handler that flips tooltipShouldShowCallTimeline in the preferences reached through
 * the owner's controller, reading the current value and then writing its negation.
 */
package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

class TimelineToggleAction(private val owner: MainMenuBuilder) : (ActionSheet) -> Unit {
    override fun invoke(sheet: ActionSheet) {
        MainMenuController.getPrefs(owner.controller).setTooltipShouldShowCallTimeline(!MainMenuController.getPrefs(owner.controller).tooltipShouldShowCallTimeline)
    }
}
