/*
 * Sends first-button clicks to the dialog, and dismisses it only when that handler returns true.
 */
package com.zalvaza.himabu.common.dialog

import android.view.View

internal class DialogFirstButtonListener(private val dialog: SimpleAlertDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (dialog.onFirstActionButtonClick()) {
            dialog.dismiss()
        }
    }
}
