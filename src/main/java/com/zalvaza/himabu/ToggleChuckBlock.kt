/*
 * Each invocation flips MainMenuController's demo mode to the opposite of its current value; the
 * sheet argument is unused.
 */
package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

object ToggleChuckBlock : (ActionSheet) -> Unit {


    override fun invoke(view: ActionSheet) {
        MainMenuController.setDemoMode(!MainMenuController.isDemoMode())
    }
}
