package com.zalvaza.himabu.search

import android.content.DialogInterface

internal class SearchDialogConfirmListener(private val dialog: SearchDialog) : DialogInterface.OnClickListener {
    /**
     * The pressed button in which is ignored; any click triggers onConfirm.
     */
    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        dialog.binding.onConfirm()
    }
}
