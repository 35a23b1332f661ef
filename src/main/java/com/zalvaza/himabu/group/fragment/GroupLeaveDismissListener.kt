package com.zalvaza.himabu.group.fragment

import android.app.Activity
import android.content.DialogInterface

/**
 * The leave/delete success dialog's button: the group is gone for this user, so the screen closes
 * with RESULT_OK, which also closes the group screen that opened it.
 */
internal class GroupLeaveDismissListener(private val consumer: GroupLeaveSuccessConsumer) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        consumer.fragment.activity?.let {
            it.setResult(Activity.RESULT_OK)
            it.finish()
        }
    }
}
