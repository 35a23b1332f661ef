package com.zalvaza.himabu.group.activity

import com.zalvaza.himabu.api.response.GetGroupResponse
import com.zalvaza.himabu.api.response.GetUsersResponse
import com.zalvaza.himabu.model.Group

/**
 * 根据小组信息构建顶端成员请求
 */
internal class TopMembersFunction(private val group: Group,
                                  private val activity: GroupActivity)
    : io.reactivex.functions.Function<GetGroupResponse, io.reactivex.Maybe<GetUsersResponse>> {
    @Throws(Exception::class)
    override fun apply(ignored: GetGroupResponse): io.reactivex.Maybe<GetUsersResponse> {
        // The GetGroupResponse argument is never read. shouldLoadTopMembers alone decides between an
        // empty GetUsersResponse and a getGroupTopMembers request for group.id.
        val r = if (!activity.shouldLoadTopMembers()) {
            io.reactivex.Maybe.just(GetUsersResponse(emptyList()))
        } else {
            activity.apiClient.api.getGroupTopMembers(group.id)
        }
        return r
    }
}
