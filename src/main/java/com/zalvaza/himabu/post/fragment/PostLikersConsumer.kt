/*
 * Applies one page of likers to the PostLikeFragment's adapter, using a post held in a shared
 * reference.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.api.response.GetPostLikersResponse
import com.zalvaza.himabu.model.Post
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class PostLikersConsumer(
    private val fragment: PostLikeFragment,
    private val page: Int,
    private val postRef: Ref.ObjectRef<Post?>
) : Consumer<GetPostLikersResponse> {
    override fun accept(t: GetPostLikersResponse) {
        val users = t.users
        val lastId = t.lastId
        // A null lastId in the response falls back to the boxed post id.
        fragment.handleSelectedPost(lastId ?: fragment.getBoxedPostId())
        // Page 0 resets the adapter to hold only the post. postRef must be set by then, or the !!
        // throws.
        if (page == 0) {
            fragment.adapter.clearPosts()
            fragment.adapter.likers.clear()
            fragment.adapter.addPosts(listOf(postRef.element!!))
        }
        fragment.adapter.likers.addAll(users)
        fragment.adapter.notifyDataSetChanged()
    }
}
