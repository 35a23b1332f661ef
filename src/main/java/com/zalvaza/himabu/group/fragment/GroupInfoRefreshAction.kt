/*
 * Action that calls the fragment's onComplete each time it runs.
 */
package com.zalvaza.himabu.group.fragment

import io.reactivex.functions.Action

internal class GroupInfoRefreshAction(
    private val fragment: GroupInfoFragment
) : Action {
    override fun run() {
        fragment.onComplete()
    }
}
