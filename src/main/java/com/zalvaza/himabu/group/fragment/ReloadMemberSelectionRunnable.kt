package com.zalvaza.himabu.group.fragment

import io.reactivex.functions.Action

/**
 * Runs as an Rx Action and only ends the loading through onComplete.
 */
internal class ReloadMemberSelectionRunnable(private val fragment: GroupMemberSelectionFragment) : Action {

    override fun run() {
        fragment.onComplete()
    }
}
