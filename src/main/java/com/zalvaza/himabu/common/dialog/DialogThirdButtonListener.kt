/*
 * Sends third-button clicks to the dialog's bottom-action handler, and dismisses it only when that
 * handler returns true.
 */
package com.zalvaza.himabu.common.dialog

import android.view.View

internal class DialogThirdButtonListener(private val dialog: SimpleAlertDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (dialog.onBottomActionButtonClick()) {
            dialog.dismiss()
        }
    }
}
