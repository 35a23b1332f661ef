package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.GetUserTimestampResponse
import io.reactivex.functions.Function

internal class VideoUploadFunction(
        private val repository: PostRepository,
        private val filePath: String,
        internal val emitter: e.d.i.e_2<ReportState>
) : Function<GetUserTimestampResponse, e.d.v<String>> {

    override fun apply(timestampResponse: GetUserTimestampResponse): e.d.v<String> {
        val timestamp = timestampResponse.time
        // The file name is <user id>_<timestamp>.mp4, e.g. 42_1234.mp4. It throws if currentUser()
        // is null.
        val file = StringBuilder()
                .append(repository.account.currentUser()!!.id)
                .append('_')
                .append(timestamp)
                .append(".mp4")
                .toString()

        // ReportUploadProgress receives this instance, which exposes the emitter. The chain ends
        // by emitting the file name built above.
        return repository.awsApi
                .upload(file, filePath)
                .a(ReportUploadProgress(this))
                .g()
                .c(UploadUrlFunction(file))
    }
}
