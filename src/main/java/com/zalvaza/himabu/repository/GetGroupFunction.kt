/*
 * Chains group creation into a fetch of the full group, using the groupId returned by the create
 * call.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.CreateGroupResponse
import com.zalvaza.himabu.api.response.GetGroupResponse
import io.reactivex.functions.Function
import io.reactivex.Maybe

internal class GetGroupFunction(private val repository: GroupRepository) : Function<CreateGroupResponse, Maybe<GetGroupResponse>> {
    override fun apply(it: CreateGroupResponse): Maybe<GetGroupResponse> {
        return repository.api.getGroup(it.groupId)
    }
}
