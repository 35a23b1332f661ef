package com.zalvaza.himabu.group.fragment

import io.reactivex.functions.Action

/**
 * Runs as an Rx Action and only hides the search fragment's loading indicator.
 */
internal class ReloadGroupSearchRunnable(private val fragment: GroupSearchFragment) : Action {

    override fun run() {
        fragment.hideLoading()
    }
}
