/*
 * Rx predicate that lets through only post responses with a non-null post.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.api.response.GetPostResponse
import io.reactivex.functions.Predicate

object PostAvailabilityFilter : Predicate<GetPostResponse> {
    override fun test(t: GetPostResponse) = t.post != null
}
