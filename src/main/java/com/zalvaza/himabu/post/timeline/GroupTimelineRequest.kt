package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.api.response.GetGroupResponse
import com.zalvaza.himabu.api.response.GetPostsResponse
import com.zalvaza.himabu.model.Group
import io.reactivex.functions.Function

private class GroupTimelineRequest constructor(
        private val group: Group,
        private val presenter: PostActionPresenter,
        private val page: Int
) : Function<GetGroupResponse, e.d.j_2<GetPostsResponse>> {
    /**
     * Runs after the group response arrives and loads the group's timeline continuing from
     * presenter.lastPostId.
     */
    override fun apply(response: GetGroupResponse): e.d.j_2<GetPostsResponse> = presenter.api.getTimelineForGroup(group.id, presenter.lastPostId)
}
