/*
 * An Rx Action that calls ChatRoomFragment.onComplete each time it runs.
 */
package com.zalvaza.himabu.chat.fragment

import io.reactivex.functions.Action

internal class RefreshRunnable(private val fragment: ChatRoomFragment) : Action {
    override fun run() {
        fragment.onComplete()
    }
}
