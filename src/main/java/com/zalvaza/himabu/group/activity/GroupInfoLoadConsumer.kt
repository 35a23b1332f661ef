/*
 * Applies a loaded group to the info screen: it stores the group, shows its fragment, then
 * refreshes the info.
 */
package com.zalvaza.himabu.group.activity

import com.zalvaza.himabu.api.response.GetGroupResponse
import io.reactivex.functions.Consumer

internal class GroupInfoLoadConsumer(private val activity:GroupInfoActivity) :
    Consumer<GetGroupResponse>
{
    override fun accept(it:GetGroupResponse)
    {
        // A response without a group changes nothing.
        it.group?.let{ group ->
            activity.group = group
            activity.showGroupInfoFragment(group)

            activity.refreshGroupInfo()
        }
    }
}
