/*
 * Shows a confirm dialog for the session user's LINE connection. The message and the positive
 * button label both follow the current connected state. Confirming hands that same state to the
 * activity's toggle handler, and cancelling does nothing.
 */
package com.zalvaza.himabu.account.activity

import androidx.appcompat.app.AlertDialog
import com.zalvaza.himabu.R

internal class LineConnectDialogAction(val activity: AccountEditActivity) : () -> Unit {
    override fun invoke() {
        val user = activity.sessionManager.currentUser
        val isConnected = user?.lineConnected
        // Comparing with true makes a missing user or a null flag count as not connected.
        val message = if (isConnected == true) {
            R.string.account_line_connect_message_cancel
        } else {
            R.string.account_line_connect_message
        }
        AlertDialog.Builder(activity).apply {
            setMessage(message)
            setNegativeButton(R.string.common_cancel, null)
            setPositiveButton(if (isConnected == true) {
                R.string.common_disconnect
            } else {
                R.string.common_connect
            }, LineDisconnectClickListener(this@LineConnectDialogAction, isConnected == true))
            show()
        }
    }
}
