/*
 * Positive-button listener that passes the connected state captured when the dialog was built, not
 * a fresh read, to the activity's Twitter toggle handler.
 */
package com.zalvaza.himabu.account.activity

import android.content.DialogInterface

internal class TwitterDisconnectClickListener(
        private val activity: TwitterConnectDialogAction,
        private val connected: Boolean
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) = activity.activity.handleTwitterToggle(connected)
}
