/*
 * Finishes the invite screen when the success dialog's button is clicked, ignoring which dialog
 * and button sent the click.
 */
package com.zalvaza.himabu.group.activity

import android.content.DialogInterface

internal class InviteDialogDismissListener(private val consumer:InviteSuccessConsumer) : DialogInterface.OnClickListener
{
    override fun onClick(dialog:DialogInterface?, which:Int)
    {
        consumer.activity.finish()
    }
}
