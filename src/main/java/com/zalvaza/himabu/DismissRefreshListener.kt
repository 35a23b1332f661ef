/*
 * Clears the owner's token-dialog-shown flag on any dismissal, whether by button, back or cancel.
 */
package com.zalvaza.himabu

import android.content.DialogInterface

class DismissRefreshListener(private val owner: AppLifecycleObserver) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        owner.setTokenDialogShown(false)
    }
}
