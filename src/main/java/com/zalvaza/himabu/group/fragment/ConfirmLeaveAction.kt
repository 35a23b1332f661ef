/*
 * Shows a confirmation dialog before the current user leaves the factory fragment's group, worded
 * as a delete when that user owns it. The positive button passes this owner flag to
 * LeaveGroupClickListener, which does the leave.
 */
package com.zalvaza.himabu.group.fragment

import androidx.appcompat.app.AlertDialog
import com.zalvaza.himabu.R

internal class ConfirmLeaveAction(val factory: GroupInfoPresenterFactory) : () -> Unit {

    override fun invoke() {
        factory.fragment.let {

            // The ids are compared null-safely, so a missing current user and a missing owner also
            // count as owner.
            val leaveAsOwner = it.account.currentUser?.id == it.group.owner?.id

            val confirmText = if (leaveAsOwner) {
                it.getString(R.string.group_delete_message, it.group.topic)
            } else {
                it.getString(R.string.group_leave_message, it.group.topic)
            }

            val confirmButtonText = if (leaveAsOwner) {
                R.string.group_delete_ok
            } else {
                R.string.group_leave_ok
            }

            val builder = AlertDialog.Builder(it.requireContext()).apply {
                setMessage(confirmText)
                setNegativeButton(R.string.common_cancel, null)
                setPositiveButton(confirmButtonText, LeaveGroupClickListener(this@ConfirmLeaveAction, leaveAsOwner))
            }
            builder.show()
        }
    }
}
