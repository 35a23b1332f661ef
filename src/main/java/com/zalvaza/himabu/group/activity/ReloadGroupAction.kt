package com.zalvaza.himabu.group.activity

/**
 * Running it only calls loadingHelper.reload on the activity.
 */
internal class ReloadGroupAction(private val activity: GroupActivity)
    : e.d.d.a {
    override fun run() {
        activity.loadingHelper.reload()
    }
}
