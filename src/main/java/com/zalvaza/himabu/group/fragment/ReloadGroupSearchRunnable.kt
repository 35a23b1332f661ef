package com.zalvaza.himabu.group.fragment

import io.reactivex.functions.Action

/**
 * Runs as an Rx Action and only ends the search fragment's loading through onComplete.
 */
internal class ReloadGroupSearchRunnable(private val fragment: GroupSearchFragment) : Action {

    override fun run() {
        fragment.onComplete()
    }
}
