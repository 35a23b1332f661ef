package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.CreateGroupResponse
import com.zalvaza.himabu.api.response.GetGroupResponse
import io.reactivex.functions.Function

internal class GetGroupFunction(private val repository: GroupRepository) : Function<CreateGroupResponse, e.d.j_2<GetGroupResponse>> {
    override fun apply(it: CreateGroupResponse): e.d.j_2<GetGroupResponse> {
        // Chains after creation and loads the new group by the ID that the create response
        // returned.
        return repository.api.getGroup(it.groupId)
    }
}
