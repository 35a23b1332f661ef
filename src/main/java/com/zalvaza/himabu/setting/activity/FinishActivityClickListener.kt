/*
 * Dialog listener that finishes the activity reached through the consumer's handler, ignoring
 * which button fired.
 */
package com.zalvaza.himabu.setting.activity

import android.content.DialogInterface

internal class FinishActivityClickListener(
    private val holder: ErrorDialogConsumer
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        holder.holder.activity.finish()
    }

}
