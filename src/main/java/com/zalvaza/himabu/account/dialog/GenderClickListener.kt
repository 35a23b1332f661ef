/*
 * Writes the item tapped in the gender list into the sign-up dialog's gender text view, then
 * refreshes the profile icon.
 */
package com.zalvaza.himabu.account.dialog

import android.content.DialogInterface
import android.widget.TextView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds

internal class GenderClickListener(
    private val owner: GenderDialogAction
): DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        val textGender: TextView = with(owner.dialog) {
            requireView().findViewById(ViewIds.textGender)
        }
        with(owner.dialog) {
            // which indexes the array the list was built from.
            textGender.text = resources.getStringArray(R.array.sex)[which]
            updateProfileIcon()
        }
    }
}
