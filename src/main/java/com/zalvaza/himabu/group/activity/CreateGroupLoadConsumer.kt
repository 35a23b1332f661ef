package com.zalvaza.himabu.group.activity

import com.zalvaza.himabu.api.response.GetGroupResponse
import io.reactivex.functions.Consumer

private class CreateGroupLoadConsumer(private val activity:CreateGroupActivity) : Consumer<GetGroupResponse>
{
    override fun accept(it:GetGroupResponse)
    {
        activity.apply{
            // hasSchoolTag is set before setGroup, even when the response group is null.
            hasSchoolTag = true

            setGroup(it!!.group)
        }
    }
}
