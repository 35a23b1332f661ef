/*
 * Wraps a single optional Post, which is null unless a value is supplied.
 */
package com.zalvaza.himabu.api.response

import com.zalvaza.himabu.model.Post

class GetPostResponse(
    val post: Post? = null
)
