/*
 * Turns a loaded group response into a moderators request. The response itself is ignored, and the
 * id is read from fragment.group, so that group must be set before this runs.
 */
package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.api.response.GetGroupResponse
import com.zalvaza.himabu.api.response.GetGroupUserResponse
import io.reactivex.Maybe
import io.reactivex.functions.Function

internal class GroupModeratorsRequestMapper(
    private val fragment: GroupInfoFragment
) : Function<GetGroupResponse, Maybe<GetGroupUserResponse>> {

    override fun apply(it: GetGroupResponse): Maybe<GetGroupUserResponse> {
        return fragment.apiClient.api.getGroupModerators(fragment.group.id, null, "moderator")
    }
}
