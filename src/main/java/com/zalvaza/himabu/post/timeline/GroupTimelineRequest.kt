package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.api.response.GetGroupResponse
import com.zalvaza.himabu.api.response.GetPostsResponse
import com.zalvaza.himabu.model.Group
import io.reactivex.functions.Function

internal class GroupTimelineRequest constructor(
        private val group: Group,
        private val presenter: PostActionPresenter,
        private val page: Int
) : Function<GetGroupResponse, io.reactivex.Maybe<GetPostsResponse>> {
    /**
     * Runs after the group response arrives and loads the group's timeline: the first page from the newest post (another
     * load may have moved presenter.lastPostId meanwhile), a later page continuing from presenter.lastPostId.
     */
    override fun apply(response: GetGroupResponse): io.reactivex.Maybe<GetPostsResponse> = presenter.api.getTimelineForGroup(group.id, if (page == 0) null else presenter.lastPostId)
}
