/*
 * Shows a group info load error in a dialog, passing no dismiss callback.
 */
package com.zalvaza.himabu.group.activity

import io.reactivex.functions.Consumer

internal class GroupInfoErrorConsumer(private val activity:GroupInfoActivity) : Consumer<Throwable>
{
    override fun accept(it:Throwable)
    {
        activity.showErrorDialog(it)
    }
}
