/*
 * Hides the moderator selection screen's loading message when run.
 */
package com.zalvaza.himabu.group.activity

import io.reactivex.functions.Action

private class ModeratorsSelectRunnable(private val activity:GroupModeratorsSelectActivity) : Action
{
    override fun run()
    {
        activity.loadingHelper.dismiss()
    }
}
