/*
 * Sends report images as one upload per index of imageUris and merges the responses into one
 * Observable in no fixed order. An empty list emits nothing and completes at once.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.HimabuApi
import com.zalvaza.himabu.api.response.ReportInAppResponse
import io.reactivex.Observable

class ReportRepository constructor(
        internal val api: HimabuApi
) {

    fun sendReport(type: String, ownerId: Long, targetId: Long, imageUris: List<String>): Observable<ReportInAppResponse> {
        return Observable.fromIterable(0 until imageUris.size)
                .flatMapMaybe(ImageUploadFunction(this, imageUris, type, ownerId, targetId))
    }
}
