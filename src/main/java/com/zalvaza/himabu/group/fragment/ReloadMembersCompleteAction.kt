/*
 * Same as ReloadMembersAction: on stream completion it calls the fragment's onComplete.
 */
package com.zalvaza.himabu.group.fragment

import io.reactivex.functions.Action

@Suppress("FunctionName")
internal class ReloadMembersCompleteAction(private val fragment: GroupMemberFragment) : Action {
    override fun run() {
        fragment.onComplete()
    }
}
