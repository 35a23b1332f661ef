/*
 * Carries a list of posts and an optional pinned post, which default to empty and null.
 */
package com.zalvaza.himabu.api.response

import com.zalvaza.himabu.model.Post

class GetPostsResponse(val posts: List<Post> = listOf(),
                       val pinnedPost: Post? = null)
