/*
 * Applies a page of posts to the presenter and its view. The last post's id becomes lastPostId,
 * and an empty page keeps the old value. Position 0 also records the top post's id and replaces
 * the list, while other positions append.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.api.response.GetPostsResponse
import io.reactivex.functions.Consumer

internal class PostsLoadConsumer2(private val presenter: PostActionPresenter, private val position: Int) : Consumer<GetPostsResponse> {
  override fun accept(t: GetPostsResponse) {
    val posts = t.posts
    val lastPost = posts.lastOrNull()
    presenter.lastPostId = lastPost?.id ?: presenter.lastPostId

    if (position == 0) {
      val topPost = posts.firstOrNull()
      presenter.topPostId = topPost?.id
      presenter.view.resetPosts(presenter.filterPostsExcludingId(posts))
    } else {
      presenter.view.updatePosts(presenter.filterPostsExcludingId(posts))
    }
  }
}
