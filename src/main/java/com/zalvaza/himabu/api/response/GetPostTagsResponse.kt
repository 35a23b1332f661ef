/*
 * Carries a list of post tags, which defaults to an empty list.
 */
package com.zalvaza.himabu.api.response

import com.zalvaza.himabu.model.PostTag

class GetPostTagsResponse(val tags: List<PostTag> = listOf())
