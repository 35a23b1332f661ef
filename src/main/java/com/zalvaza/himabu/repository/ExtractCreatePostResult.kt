/*
 * Unwraps the create-post response from a Submitted state.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.CreatePostResponse
import io.reactivex.functions.Function

internal object ExtractCreatePostResult : Function<ReportState, CreatePostResponse> {

    override fun apply(it: ReportState): CreatePostResponse {

        // Any other state makes this cast throw ClassCastException.
        return (it as ReportState.Submitted).response
    }
}
