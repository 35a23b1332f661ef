/*
 * Shows a confirm dialog for the session user's Twitter connection. The message and the positive
 * button label both follow the current connected state. Confirming hands that same state to the
 * activity's toggle handler, and cancelling does nothing.
 */
package com.zalvaza.himabu.account.activity

import androidx.appcompat.app.AlertDialog
import com.zalvaza.himabu.R

internal class TwitterConnectDialogAction(val activity: AccountEditActivity) : () -> Unit {
    override fun invoke() {
        val user = activity.sessionManager.currentUser
        // Connected means a non-empty twitterId; a missing user yields null, which isNullOrEmpty
        // treats as not connected.
        val isConnected = user?.twitterId.isNullOrEmpty().not()
        val message = if (isConnected) {
            R.string.account_twitter_connect_message_cancel
        } else {
            R.string.account_twitter_connect_message
        }
        AlertDialog.Builder(activity).apply {
            setMessage(message)
            setNegativeButton(R.string.common_cancel, null)
            setPositiveButton(if (isConnected) {
                R.string.common_disconnect
            } else {
                R.string.common_connect
            }, TwitterDisconnectClickListener(this@TwitterConnectDialogAction, isConnected))
            show()
        }
    }
}
