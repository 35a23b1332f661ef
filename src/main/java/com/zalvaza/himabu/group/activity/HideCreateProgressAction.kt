/*
 * Dismisses the create screen's loading message; it is used as the submit request's doFinally
 * step.
 */
package com.zalvaza.himabu.group.activity

import io.reactivex.functions.Action

internal class HideCreateProgressAction(private val submit:CreateGroupSubmitAction) : Action
{
    override fun run()
    {
        submit.activity.loadingHelper.dismiss()
    }
}
