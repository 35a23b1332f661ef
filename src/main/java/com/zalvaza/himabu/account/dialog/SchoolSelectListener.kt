/*
 * Writes the picked studentTypeItems entry into the textSchool view of the picker's dialog.
 */
package com.zalvaza.himabu.account.dialog

import android.content.DialogInterface
import android.widget.TextView
import com.zalvaza.himabu.ViewIds

internal class SchoolSelectListener(private val pickerAction: ItemsDialogAction) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val editText = pickerAction.dialog.requireView().findViewById<TextView>(ViewIds.textSchool)
        // getOrNull turns an out-of-range which, such as a negative button code, into null text
        // instead of throwing.
        editText.text = pickerAction.dialog.studentTypeItems.getOrNull(which)
    }
}
