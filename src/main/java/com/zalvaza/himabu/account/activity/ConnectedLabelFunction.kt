/*
 * Maps a connection flag to a label from the edit activity's string resources: true gives the
 * connected label, false the connect label.
 */
package com.zalvaza.himabu.account.activity

import com.zalvaza.himabu.R

internal class ConnectedLabelFunction(private val activity: AccountEditActivity) : (Boolean) -> String {
    override fun invoke(p1: Boolean): String = if (p1) {
        activity.getString(R.string.common_connected)
    } else {
        activity.getString(R.string.common_connect)
    }
}
