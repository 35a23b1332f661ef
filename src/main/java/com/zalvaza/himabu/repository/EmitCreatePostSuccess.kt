/*
 * Success callback that pushes Submitted with the create-post response to the subject, then
 * completes it, ending the stream for subscribers.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.CreatePostResponse
import io.reactivex.functions.Consumer
import io.reactivex.subjects.Subject

internal class EmitCreatePostSuccess internal constructor(private val emitter: Subject<ReportState>) : Consumer<CreatePostResponse> {

    override fun accept(response: CreatePostResponse) {

        emitter.onNext(ReportState.Submitted(response))
        emitter.onComplete()
    }
}
