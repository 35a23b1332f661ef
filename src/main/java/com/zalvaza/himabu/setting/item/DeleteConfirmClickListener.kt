/*
 * Positive-button listener for the delete confirmation dialog; it ignores which dialog and button
 * fired and calls the owner's onConfirmDelete with the stored context.
 */
package com.zalvaza.himabu.setting.item

import android.content.Context
import android.content.DialogInterface

internal class DeleteConfirmClickListener(private val owner: DeleteAllPostsSetting,
                                          private val context: Context) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        owner.onConfirmDelete(context)
    }
}
