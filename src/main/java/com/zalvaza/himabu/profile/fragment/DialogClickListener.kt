/*
 * Adapts a lambda to a dialog click listener, passing on only the clicked index and dropping the
 * dialog itself.
 */
package com.zalvaza.himabu.profile.fragment

import android.content.DialogInterface

class DialogClickListener(private val callback: (which: Int) -> Unit): DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        callback(which)
    }

}
