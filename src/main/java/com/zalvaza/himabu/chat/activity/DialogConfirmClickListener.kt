/*
 * Whichever dialog button it is attached to, a click loads the activity's initial messages.
 */
package com.zalvaza.himabu.chat.activity

import android.content.DialogInterface

class DialogConfirmClickListener(val activity: ChatActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        this.activity.loadInitialMessages()
    }
}
