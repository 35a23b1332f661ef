/*
 * Rx predicate passing only post responses that carry a non-null post.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.api.response.GetPostResponse
import io.reactivex.functions.Predicate

object PostPresenceFilter : Predicate<GetPostResponse> {
    override fun test(t: GetPostResponse) = t.post != null
}
