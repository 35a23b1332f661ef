package com.zalvaza.himabu.search

import android.content.DialogInterface

internal class SearchDialogConfirmListener(private val dialog: SearchDialog) : DialogInterface.OnClickListener {
    /**
     * The pressed button in which is ignored; any click opens the VIP screen.
     */
    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        dialog.navigator.openVip()
    }
}
