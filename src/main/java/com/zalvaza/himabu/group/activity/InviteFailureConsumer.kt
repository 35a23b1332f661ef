/*
 * Tells the user that sending invites failed. The button has no listener, so it only closes the
 * dialog and the invite screen stays open.
 */
package com.zalvaza.himabu.group.activity

import androidx.appcompat.app.AlertDialog
import com.zalvaza.himabu.R
import io.reactivex.functions.Consumer

private class InviteFailureConsumer(private val activity:GroupInviteActivity) : Consumer<Throwable>
{
    override fun accept(it:Throwable?)
    {
        AlertDialog.Builder(activity).apply{
            setMessage(R.string.common_invite_fail)
            setPositiveButton(R.string.common_got_it, null)
        }.show()
    }
}
