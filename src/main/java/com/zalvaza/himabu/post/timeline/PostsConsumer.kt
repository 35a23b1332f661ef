package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.api.response.GetPostsResponse
import io.reactivex.functions.Consumer

internal class PostsConsumer(private val presenter: PostActionPresenter) : Consumer<GetPostsResponse> {

    override fun accept(response: GetPostsResponse) {
        // Appends to the current list, never replacing it, after filtering the page.
        presenter.view.appendPosts(presenter.filterRecentUniqueUserPosts(response.posts))
    }
}
