/*
 * Hides the invite screen's loading message when run.
 */
package com.zalvaza.himabu.group.activity

import io.reactivex.functions.Action

private class InviteRefreshAction(private val activity:GroupInviteActivity) : Action
{
    override fun run()
    {
        activity.loadingHelper.dismiss()
    }
}
