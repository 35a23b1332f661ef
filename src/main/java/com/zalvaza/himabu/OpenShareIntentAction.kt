package com.zalvaza.himabu

import com.zalvaza.himabu.MainMenuController.Companion.getActivity
import jp.bralevio.android.utils.view.ActionSheet
import com.readystatesoftware.chuck.Chuck

class OpenShareIntentAction(private val owner: MenuItemsBuilder): (ActionSheet) -> Unit {

    override fun invoke(receiver: ActionSheet) {
        // One activity both builds and launches Chuck's screen (the HTTP inspector).
        getActivity(owner.owner).startActivity(Chuck.getLaunchIntent(getActivity(owner.owner)))
    }
}
