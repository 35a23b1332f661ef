/*
 * Positive button of ConfirmLeaveAction's dialog: leaves the fragment's group with the owner flag
 * fixed when the dialog was built.
 */
package com.zalvaza.himabu.group.fragment

import android.content.DialogInterface

internal class LeaveGroupClickListener(private val action: ConfirmLeaveAction, private val isOwner: Boolean) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        action.factory.fragment.let {
            it.leaveGroup(it.group.id, isOwner)
        }
    }
}
