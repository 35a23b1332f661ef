package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.api.response.GetPostsResponse
import io.reactivex.functions.Consumer

class PostsSyncConsumer(
    private val presenter: PostActionPresenter) : Consumer<GetPostsResponse> {

    override fun accept(response: GetPostsResponse) {
        // The newest post is the first element of the response list (posts come newest first).
        val latestPost = response.posts.firstOrNull()
        if (latestPost != null) {
            // Posts written by the current user are not synced here
            if (latestPost.user != presenter.account.currentUser) {
                val lastPostId = latestPost.id
                val shownLastPostId = presenter.topPostId
                if (shownLastPostId == null || lastPostId != shownLastPostId) {
                    // Finds the shown top post in this response; -1 means it is absent.
                    val newLastPostIndex = response.posts.map({ post -> post.id }).indexOf(
                        presenter.topPostId)
                    if (newLastPostIndex != -1) {
                        presenter.topPostId = latestPost.id
                        // take keeps the posts above the old top post: ids [7,6,5] with topPostId 5
                        // give index 2 and pass 7 and 6, which go on top of the list.
                        val morePosts = response.posts.take(newLastPostIndex)
                        presenter.view.addPostsToTop(morePosts, false)
                        presenter.view.setLoading(false)
                    } else {
                        // With no overlap, nothing is added and only the loading state is shown.
                        presenter.view.setLoading(true)
                    }
                }
            }
        }
    }
}
