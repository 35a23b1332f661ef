/*
 * Applies a page of posts that may come with a pinned post, updating the presenter's ids and then
 * resetting or extending the view's list.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.api.response.GetPostsResponse
import io.reactivex.functions.Consumer

internal class PinnedPostsConsumer(private val presenter: PostActionPresenter, private val position: Int) : Consumer<GetPostsResponse> {
  override fun accept(t: GetPostsResponse) {
    val posts = t.posts
    val lastPost = posts.lastOrNull()
    // An empty page keeps the previous lastPostId instead of clearing it.
    presenter.lastPostId = lastPost?.id ?: presenter.lastPostId

    // Position 0 records the top id and resets the list with the pinned post kept out of the
    // regular posts; any other position appends, leaving out the view's current post.
    if (position == 0) {
      val topPost = posts.firstOrNull()
      presenter.topPostId = topPost?.id
      val pinnedPost = t.pinnedPost
      presenter.view.resetPosts(presenter.filterPostsExcludingId(posts, pinnedPost?.id), pinnedPost)
    } else {
      val currentPost = presenter.view.currentPost
      presenter.view.updatePosts(presenter.filterPostsExcludingId(posts, currentPost?.id))
    }
  }
}
