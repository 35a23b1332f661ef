/*
 * Rx Action that, when run, only dismisses the group info fragment's progress dialog.
 */
package com.zalvaza.himabu.group.fragment

import io.reactivex.functions.Action

internal class RefreshGroupInfoRunnable(private val fragment: GroupInfoFragment) : Action {

    override fun run() {
        fragment.progressDialogManager.dismiss()
    }

}
