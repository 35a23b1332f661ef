/*
 * Shows the dialog's studentTypeItems as a list dialog; SchoolSelectListener receives the tapped
 * index through this action.
 */
package com.zalvaza.himabu.account.dialog

import androidx.appcompat.app.AlertDialog

internal class ItemsDialogAction(val dialog: SignUpDialog): () -> Unit {
    override fun invoke() {
        AlertDialog.Builder(dialog.requireContext())
            .setItems(dialog.studentTypeItems
                .toTypedArray(), SchoolSelectListener(this))
            .show()
    }
}
