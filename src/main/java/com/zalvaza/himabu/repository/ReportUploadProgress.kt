/*
 * Turns each upload progress event into a ReportProgress state, with id and current and total
 * bytes, on the uploader's emitter.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.AwsApi
import io.reactivex.functions.Consumer

internal class ReportUploadProgress internal constructor(private val uploader: VideoUploadFunction) : Consumer<AwsApi.Progress> {

    override fun accept(progress: AwsApi.Progress) {

        uploader.emitter.onNext(ReportState.ReportProgress(progress.id, progress.bytesCurrent, progress.bytesTotal))
    }
}
