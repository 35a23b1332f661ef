/*
 * Action sheet callback that flips the reviewShowed preference, reaching the prefs once through a
 * local reference.
 */
package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

class ToggleFlagAction2(private val owner: MainMenuBuilder): (ActionSheet) -> Unit {

    override fun invoke(receiver: ActionSheet) {
        val prefs = owner.controller.prefs
        prefs.reviewShowed = !prefs.reviewShowed
    }
}
