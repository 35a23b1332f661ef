package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.api.response.GetPostsResponse
import io.reactivex.functions.Consumer

internal class PostsConsumer(private val presenter: PostActionPresenter) : Consumer<GetPostsResponse> {

    override fun accept(response: GetPostsResponse) {
        // The call list above the posts shows the filtered page.
        presenter.view.showCalls(presenter.filterRecentUniqueUserPosts(response.posts))
    }
}
