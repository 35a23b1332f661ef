/*
 * On any invite error, shows a dialog with the invite-failure text and a single button that only
 * closes it; the error itself is not read.
 */
package com.zalvaza.himabu.chat.activity

import androidx.appcompat.app.AlertDialog
import com.zalvaza.himabu.R
import io.reactivex.functions.Consumer

class InviteFailDialogConsumer(val activity: ChatInviteActivity) : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        val dialog = AlertDialog.Builder(activity)
        dialog.setMessage(R.string.common_invite_fail)
        dialog.setPositiveButton(R.string.common_got_it, null)
        dialog.show()
    }
}
