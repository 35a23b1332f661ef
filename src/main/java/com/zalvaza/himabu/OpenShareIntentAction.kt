package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet
import lib.share.intent.ShareIntent

class OpenShareIntentAction(private val owner: MenuItemsBuilder): (ActionSheet) -> Unit {

    override fun invoke(receiver: ActionSheet) {
        // One activity both builds and launches the share intent.
        getActivity(owner.owner).startActivity(ShareIntent.create(getActivity(owner.owner)))
    }
}
