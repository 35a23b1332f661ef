package com.zalvaza.himabu.post.fragment

/**
 * The no-reply menu item of TimelineTabFragment.
 */
internal class NoReplyModeClickAction(private val fragment: TimelineTabFragment) : () -> Unit {
    override fun invoke() {
        fragment.showNoReplyModeDialog()
    }
}
