package com.zalvaza.himabu.group.activity

/**
 * Each invoke only calls activity.launchMediaChooser. No other state is touched here.
 */
internal class ResetGroupAction(private val activity: CreateGroupActivity)
    : () -> Unit {
    override fun invoke() {
        activity.launchMediaChooser()
    }
}
