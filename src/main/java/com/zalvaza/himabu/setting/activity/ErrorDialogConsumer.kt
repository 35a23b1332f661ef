/*
 * Reports a failed request with an alert over the handler's activity. Its single button closes
 * that activity through FinishActivityClickListener, which reaches it via this consumer's public
 * holder.
 */
package com.zalvaza.himabu.setting.activity

import androidx.appcompat.app.AlertDialog
import com.zalvaza.himabu.R
import io.reactivex.functions.Consumer

internal class ErrorDialogConsumer(val holder: SoundSelectionHandler) : Consumer<Throwable> {
    override fun accept(error: Throwable) {

        // エラーを表示
        val builder = AlertDialog.Builder(holder.activity)
        builder.setTitle(R.string.error)
        builder.setMessage(R.string.error_try_again)
        builder.setPositiveButton(R.string.common_got_it, FinishActivityClickListener(this))
        builder.show()

    }

}
