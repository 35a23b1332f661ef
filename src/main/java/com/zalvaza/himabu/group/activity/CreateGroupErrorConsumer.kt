/*
 * Shows the error from a failed create or update; dismissing the dialog finishes the activity
 * through FinishActivityAction.
 */
package com.zalvaza.himabu.group.activity

import io.reactivex.functions.Consumer

internal class CreateGroupErrorConsumer(val submit:CreateGroupSubmitAction) : Consumer<Throwable>
{
    override fun accept(it:Throwable)
    {
        submit.activity.showErrorDialog(it, onDismiss = FinishActivityAction(this))
    }
}
