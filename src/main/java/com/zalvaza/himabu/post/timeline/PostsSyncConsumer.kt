package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.api.response.GetPostsResponse
import io.reactivex.functions.Consumer

class PostsSyncConsumer(
    private val presenter: PostActionPresenter) : Consumer<GetPostsResponse> {

    override fun accept(response: GetPostsResponse) {
        // The newest post is the last element of the response list.
        val latestPost = response.posts.lastOrNull()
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
                        // drop keeps the old top post: ids [5,6,7] with topPostId 5 give index 0
                        // and pass all three.
                        val morePosts = response.posts.drop(newLastPostIndex)
                        presenter.view.addPostsToTop(morePosts, true)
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
