package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.CreatePostResponse
import e.d.d.g_2
import e.d.i.e_2

internal class EmitCreatePostSuccess internal constructor(private val emitter: e_2<ReportState>) : g_2<CreatePostResponse> {

    override fun accept(response: CreatePostResponse) {

        // Submitted is passed before onComplete, so the success state comes before completion.
        emitter.a(ReportState.Submitted(response))
        emitter.onComplete()
    }
}
