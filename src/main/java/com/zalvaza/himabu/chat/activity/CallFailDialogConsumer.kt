package com.zalvaza.himabu.chat.activity

import androidx.appcompat.app.l_2
import com.zalvaza.himabu.R
import io.reactivex.functions.Consumer

/**
 * Builds a dialog from the call failure and got-it strings; the throwable is not inspected.
 */
class CallFailDialogConsumer(val activity: ChatActivity) : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        val dialog = l_2.a_2(activity)
        dialog.a(R.string.call_fail)
        dialog.d(R.string.common_got_it, null)
        dialog.c()
    }
}
