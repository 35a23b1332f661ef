package com.zalvaza.himabu.group.activity

import com.zalvaza.himabu.api.response.GetGroupResponse
import io.reactivex.functions.Consumer

internal class CreateGroupLoadConsumer(private val activity:CreateGroupActivity) : Consumer<GetGroupResponse>
{
    override fun accept(it:GetGroupResponse)
    {
        activity.apply{
            // needsRefresh is set before the group, even when the response group is null.
            needsRefresh = true

            group = it.group
        }
    }
}
