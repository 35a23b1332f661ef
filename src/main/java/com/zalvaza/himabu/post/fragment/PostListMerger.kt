package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.api.response.GetPostsResponse
import com.zalvaza.himabu.model.Post
import io.reactivex.functions.Function

// Adds the fetched posts, skipping any whose id matches the first post in the list
internal class PostListMerger<T, R>(
    private val state: RepostPageMapper,
    private val posts: MutableList<Post>,
) : Function<GetPostsResponse, List<Post>> {

    override fun apply(response: GetPostsResponse): List<Post> {
        // Any page other than 0 empties the list before the fetched posts are added.
        if (state.page != 0) {
            posts.clear()
        }
        posts.addAll(
                response.posts.filter { it.id != posts[0].id }
        )
        // Returns the same list it was given, so holders of posts see the merged result.
        return posts
    }
}
