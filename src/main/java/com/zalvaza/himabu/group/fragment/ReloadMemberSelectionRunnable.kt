package com.zalvaza.himabu.group.fragment

import io.reactivex.functions.Action

/**
 * Runs as an Rx Action and only hides the loading indicator.
 */
internal class ReloadMemberSelectionRunnable(private val fragment: GroupMemberSelectionFragment) : Action {

    override fun run() {
        fragment.hideLoading()
    }
}
