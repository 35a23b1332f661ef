package com.zalvaza.himabu.group.activity

/**
 * The compose button of a joined group: opens the composer for a post into the group (ShareGroupAction).
 */
internal class GroupActivityReloadAction(val activity: GroupActivity) : () -> Unit {
    override operator fun invoke() = activity.reloadTimeline()
}
