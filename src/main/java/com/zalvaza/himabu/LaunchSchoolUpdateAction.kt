/*
 * Launches ForceUpdateSchoolActivity from the activity MainMenuController returns for the owner's
 * controller; the action sheet argument is ignored.
 */
package com.zalvaza.himabu

import com.zalvaza.himabu.idcardcheck.ForceUpdateSchoolActivity
import jp.bralevio.android.utils.view.ActionSheet

internal class LaunchSchoolUpdateAction(
    private val owner: MenuItemsBuilder
) : (ActionSheet) -> Unit {
    override fun invoke(actionSheet: ActionSheet) {
        ForceUpdateSchoolActivity.launch(MainMenuController.getActivity(owner.controller))
    }
}
