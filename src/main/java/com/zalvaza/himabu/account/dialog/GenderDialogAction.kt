/*
 * Opens a list of the sex string array over the sign-up dialog; GenderClickListener handles the
 * tapped item.
 */
package com.zalvaza.himabu.account.dialog

import androidx.appcompat.app.AlertDialog
import com.zalvaza.himabu.R

internal class GenderDialogAction(val dialog: SignUpDialog): () -> Unit {
    override fun invoke() {
        AlertDialog.Builder(dialog.requireContext()).apply {
            setItems(R.array.sex, GenderClickListener(this@GenderDialogAction))
        }.show()
    }
}
