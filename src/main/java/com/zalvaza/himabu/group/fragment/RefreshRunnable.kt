/*
 * Calls the join request fragment's onComplete when the stream completes.
 */
package com.zalvaza.himabu.group.fragment

import io.reactivex.functions.Action

internal class RefreshRunnable(private val fragment: GroupJoinRequestFragment) : Action {
    override fun run() {
        fragment.onComplete()
    }
}
