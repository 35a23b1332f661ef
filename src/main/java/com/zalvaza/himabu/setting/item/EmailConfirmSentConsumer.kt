/*
 * Rx consumer for a successful confirmation-email resend: it shows a dialog on the holder's
 * context whose message is formatted with the holder user's email, with a single dismiss button.
 */
package com.zalvaza.himabu.setting.item

import androidx.appcompat.app.AlertDialog
import com.zalvaza.himabu.R
import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.functions.Consumer

internal class EmailConfirmSentConsumer(private val holder: ResendEmailClickListener) : Consumer<EmptyResponse> {
    override fun accept(response: EmptyResponse) {
        AlertDialog.Builder(holder.context)
                .setMessage(holder.context.getString(R.string.email_confirm_sent, holder.user.email))
                .setPositiveButton(R.string.common_got_it, null)
                .show()
    }
}
