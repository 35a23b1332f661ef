/*
 * Carries liked ids as a nullable list, which is null rather than empty by default.
 */
package com.zalvaza.himabu.api.response

class LikePostsResponse(val likeIds: List<Long>? = null)
