/*
 * Calls the group fragment's onComplete when the stream completes.
 */
package com.zalvaza.himabu.group.fragment

import io.reactivex.functions.Action

internal class GroupRefreshRunnable(private val fragment: GroupFragment) : Action {
    override fun run() {
        fragment.onComplete()
    }
}
