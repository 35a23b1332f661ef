/*
 * Stores a loaded group on the group screen and refreshes its header; a response with a null group
 * is ignored.
 */
package com.zalvaza.himabu.group.activity

import com.zalvaza.himabu.api.response.GetGroupResponse
import io.reactivex.functions.Consumer

internal class GroupLoadConsumer(private val activity:GroupActivity) : Consumer<GetGroupResponse>
{
    override fun accept(it: GetGroupResponse)
    {
        it.group?.let{ group ->
            activity.group = group
            activity.refreshHeader()
        }
    }
}
