/*
 * Action sheet callback that negates shouldShowTwitterCampaign in the owner's controller prefs
 * each time it runs.
 */
package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

class ToggleTwitterCampaignAction(private val owner: MainMenuBuilder): (ActionSheet) -> Unit {
    override fun invoke(receiver: ActionSheet) {
        owner.controller.prefs.shouldShowTwitterCampaign = !owner.controller.prefs.shouldShowTwitterCampaign
    }
}
