/*
 * Rx predicate that keeps only single-post responses whose post field is non-null.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.api.response.GetPostResponse
import io.reactivex.functions.Predicate

internal object HasPostPredicate : Predicate<GetPostResponse> {

    override fun test(it: GetPostResponse): Boolean {
        return it.post != null
    }
}
