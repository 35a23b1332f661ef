package com.zalvaza.himabu.post.fragment

/**
 * Runs once posting is known not to be under maintenance.
 */
internal class NoReplyModeToggleAction(private val fragment: TimelineTabFragment) : () -> Unit {
    override fun invoke() {
        fragment.toggleNoReplyMode()
    }
}
