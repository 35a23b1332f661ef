/*
 * Runs when an owner transfer succeeds and shows an alert with the selected owner's nickname. The
 * alert's only button finishes the activity.
 */
package com.zalvaza.himabu.group.activity

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.zalvaza.himabu.R
import com.zalvaza.himabu.api.response.EmptyResponse

internal class TransferSuccessConsumer(private val activity: GroupTransferOwnerActivity) : io.reactivex.functions.Consumer<EmptyResponse> {
    @Throws(Exception::class)
    override fun accept(ignored: EmptyResponse) {
        // If selectedOwner is null, no dialog appears, and nothing here finishes the activity.
        activity.selectedOwner?.let { user ->
            AlertDialog.Builder(activity)
                    .setMessage(activity.getString(R.string.group_transfer_success, user.nickname))
                    .setPositiveButton(R.string.common_got_it,
                            DialogInterface.OnClickListener { _, _ -> activity.finish() })
                    .show()
        }
    }
}
