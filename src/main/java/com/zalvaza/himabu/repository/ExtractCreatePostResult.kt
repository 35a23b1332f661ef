package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.CreatePostResponse
import e.d.d.h_2

internal object ExtractCreatePostResult : h_2<ReportState, CreatePostResponse> {

    override fun apply(it: ReportState): CreatePostResponse {

        // The cast throws for any state other than Submitted, so filter with IsSuccessResult
        // first.
        return (it as ReportState.Submitted).response
    }
}
