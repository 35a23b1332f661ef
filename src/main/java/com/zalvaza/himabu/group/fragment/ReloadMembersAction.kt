/*
 * Completion action that calls the fragment's onComplete when the stream finishes.
 */
package com.zalvaza.himabu.group.fragment

import io.reactivex.functions.Action

@Suppress("FunctionName")
internal class ReloadMembersAction(private val fragment: GroupMemberFragment) : Action {
    override fun run() {
        fragment.onComplete()
    }
}
