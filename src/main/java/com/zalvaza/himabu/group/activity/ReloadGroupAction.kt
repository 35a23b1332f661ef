package com.zalvaza.himabu.group.activity

/**
 * Running it only closes the activity's loading dialog.
 */
internal class ReloadGroupAction(private val activity: GroupActivity)
    : io.reactivex.functions.Action {
    override fun run() {
        activity.loadingDialog.dismiss()
    }
}
