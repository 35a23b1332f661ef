package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.api.response.GetPostsResponse
import io.reactivex.functions.Consumer

internal class PostsResponseConsumer(private val presenter: PostActionPresenter, private val pageType: Int) : Consumer<GetPostsResponse> {

    override fun accept(response: GetPostsResponse) {
        val posts = response.posts
        // An empty page keeps the previous last post id; otherwise the last (oldest) post's id becomes it, the next page's cursor.
        presenter.lastPostId = posts.lastOrNull()?.id ?: presenter.lastPostId
        // First page: the list is replaced and the pinned post is shown
        if (pageType == 0) {
            presenter.topPostId = posts.firstOrNull()?.id
            val pinnedPost = response.pinnedPost
            // The pinned post is left out of the list because it is passed separately.
            presenter.view.resetPosts(presenter.filterPostsExcludingId(posts, pinnedPost?.id), pinnedPost)
        } else {
            // Later pages drop the post matching getCurrentPost, if any.
            presenter.view.updatePosts(presenter.filterPostsExcludingId(posts, presenter.view.currentPost?.id))
        }
    }
}
