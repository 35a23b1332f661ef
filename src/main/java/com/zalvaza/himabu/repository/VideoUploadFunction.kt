/*
 * Uploads a video once a server timestamp arrives. It names the file from the current user's id
 * and that time, then sends filePath to awsApi. Each progress event goes through
 * ReportUploadProgress, and the final event is mapped to the file name.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.GetUserTimestampResponse
import io.reactivex.functions.Function
import io.reactivex.Single
import io.reactivex.subjects.Subject

internal class VideoUploadFunction(
        private val repository: PostRepository,
        private val filePath: String,
        internal val emitter: Subject<ReportState>
) : Function<GetUserTimestampResponse, Single<String>> {

    override fun apply(timestampResponse: GetUserTimestampResponse): Single<String> {
        val timestamp = timestampResponse.time
        // The file name is <user id>_<timestamp>.mp4, e.g. 42_1234.mp4. It throws if currentUser
        // is null.
        val file = StringBuilder()
                .append(repository.account.currentUser!!.id)
                .append('_')
                .append(timestamp)
                .append(".mp4")
                .toString()

        // lastOrError waits for the upload stream to finish and fails with NoSuchElementException
        // if no progress event was emitted.
        return repository.awsApi
                .upload(file, filePath)
                .doOnNext(ReportUploadProgress(this))
                .lastOrError()
                .map(UploadUrlFunction(file))
    }
}
