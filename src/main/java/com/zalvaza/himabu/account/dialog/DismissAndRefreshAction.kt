package com.zalvaza.himabu.account.dialog

import com.zalvaza.himabu.main.MainActivity
import com.zalvaza.himabu.util.TooltipHelper
import io.reactivex.functions.Action

/**
 * Used with doFinally, so it closes the loading indicator and the dialog after success, error or
 * disposal alike, clears shouldShowTutorial and refreshes the main screen's timeline, which then
 * shows the first post.
 */
class DismissAndRefreshAction(private val owner: NextOrSubmitAction) : Action {
    override fun run() {
        owner.dialog.loadingDialog.dismiss()
        owner.dialog.router.shouldShowTutorial = false
        TooltipHelper.dismissAll()
        owner.dialog.dismiss()
        (owner.dialog.activity as? MainActivity)?.findTimelineFragment()?.refresh()
    }
}
