/*
 * On any error, shows a dialog with the call-failure text and one button with no click handler, so
 * pressing it only closes the dialog.
 */
package com.zalvaza.himabu.chat.activity

import androidx.appcompat.app.AlertDialog
import com.zalvaza.himabu.R
import io.reactivex.functions.Consumer

class CallFailDialogConsumer(val activity: ChatActivity) : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        val dialog = AlertDialog.Builder(activity)
        dialog.setMessage(R.string.call_fail)
        dialog.setPositiveButton(R.string.common_got_it, null)
        dialog.show()
    }
}
