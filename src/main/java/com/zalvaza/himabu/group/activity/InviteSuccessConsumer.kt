/*
 * Confirms that the invites were sent. The dialog's button runs InviteDialogDismissListener, which
 * finishes the invite screen, so the screen closes once the user taps that button.
 */
package com.zalvaza.himabu.group.activity

import androidx.appcompat.app.AlertDialog
import com.zalvaza.himabu.R
import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.functions.Consumer

internal class InviteSuccessConsumer(val activity:GroupInviteActivity) : Consumer<EmptyResponse>
{
    override fun accept(it:EmptyResponse?)
    {
        AlertDialog.Builder(activity).apply{
            setMessage(R.string.common_invite_sent)
            setPositiveButton(
                R.string.common_got_it,
                InviteDialogDismissListener(this@InviteSuccessConsumer)
            )
        }.show()
    }
}
