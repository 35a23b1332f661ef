package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.api.response.GetPostsResponse
import io.reactivex.functions.Consumer

class PostsLoadConsumer(
    private val presenter: PostActionPresenter,
    private val page: Int
) : Consumer<GetPostsResponse> {

    override fun accept(response: GetPostsResponse) {
        val posts = response.posts
        // The next page starts below the oldest post of this one (posts come newest first); an
        // empty page leaves lastPostId unchanged instead of clearing it.
        presenter.lastPostId = posts.lastOrNull()?.id ?: presenter.lastPostId
        if (page == 0) {
            // Only page 0 resets topPostId; an empty first page sets it to null.
            presenter.topPostId = posts.firstOrNull()?.id
            presenter.view.addPostsToTop(presenter.filterPostsExcludingId(posts))
        } else {
            presenter.view.updatePosts(presenter.filterPostsExcludingId(posts))
        }
    }
}
