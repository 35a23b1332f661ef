package com.zalvaza.himabu.group.activity

/**
 * Callback that reloads the given activity's timeline when invoked.
 */
internal class GroupActivityReloadAction(val activity: GroupActivity) : () -> Unit {
    override operator fun invoke() = activity.reloadTimeline()
}
