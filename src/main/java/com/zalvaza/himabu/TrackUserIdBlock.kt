/*
 * Adds an editable entry prefilled from getElapsedMinutes, with MinutesToMillisAction handling the
 * value.
 */
package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

class TrackUserIdBlock(val owner: ViewBuilderAction) : (ActionSheet) -> Unit {


    override fun invoke(view: ActionSheet) {
        view.addEditable(MainMenuController.getElapsedMinutes(owner.owner), MinutesToMillisAction)
    }
}
