/*
 * An RxJava error consumer that ignores the throwable and shows the call_fail_join message in a
 * dialog.
 */
package com.zalvaza.himabu.chat.activity

import androidx.appcompat.app.AlertDialog
import com.zalvaza.himabu.R
import io.reactivex.functions.Consumer

class JoinFailureConsumer(
    private val activity: ChatActivity
) : Consumer<Throwable> {

    override fun accept(throwable: Throwable?) {
        val builder = AlertDialog.Builder(activity)
        builder.setMessage(R.string.call_fail_join)
        // A null listener means tapping the button only dismisses the dialog.
        builder.setPositiveButton(R.string.common_got_it, null)
        builder.show()
    }

}
