/*
 * After a group leave or delete request succeeds, shows a dialog whose message depends on
 * isDelete. The dialog has a single button, whose listener is built from this consumer.
 */
package com.zalvaza.himabu.group.fragment

import androidx.appcompat.app.AlertDialog
import com.zalvaza.himabu.R
import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.functions.Consumer

internal class GroupLeaveSuccessConsumer(
    internal val fragment: GroupInfoFragment,
    private val isDelete: Boolean
) : Consumer<EmptyResponse> {

    override fun accept(response: EmptyResponse) {
        val alertBuilder = AlertDialog.Builder(fragment.requireContext())
        // With cancelable off, back presses and outside touches don't close the dialog, so it
        // closes only through its button.
        alertBuilder.setCancelable(false)
        alertBuilder.setMessage(
            if (isDelete) {
                R.string.group_delete_success
            } else {
                R.string.group_leave_success
            }
        )
        alertBuilder.setPositiveButton(
            R.string.common_got_it,
            GroupLeaveDismissListener(this))
        alertBuilder.show()
    }
}
