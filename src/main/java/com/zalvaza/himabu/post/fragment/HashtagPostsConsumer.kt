/*
 * Applies one page of hashtag posts to the fragment: it stores the last post's id, clears the
 * adapter when the page number is 0, then appends the posts and refreshes.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.api.response.GetPostsResponse
import io.reactivex.functions.Consumer

internal class HashtagPostsConsumer(
    private val fragment: HashtagFragment,
    private val page: Int
) : Consumer<GetPostsResponse> {

    override fun accept(response: GetPostsResponse) {
        val posts = response.posts
        // An empty page keeps the previously stored last id instead of clearing it.
        HashtagFragment.setLastId(fragment, posts.lastOrNull()?.id ?: HashtagFragment.lastIdOf(fragment))
        // The first page replaces whatever the adapter currently shows.
        if (page == 0) {
            fragment.createAdapter().clearPosts()
        }
        fragment.createAdapter().addPosts(posts)
        fragment.createAdapter().notifyDataSetChanged()
    }
}
