/*
 * Uploads one report image per call. Given an index into imageUris, it wraps that file as a JPEG
 * request body and sends it to updateReportImages in the matching image slot.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.ReportInAppResponse
import io.reactivex.functions.Function
import java.io.File
import io.reactivex.Maybe

internal class ImageUploadFunction(
        private val reportRepository: ReportRepository,
        private val imageUris: List<String>,
        private val type: String,
        private val ownerId: Long,
        private val targetId: Long
) : Function<Int, Maybe<ReportInAppResponse>> {

    override fun apply(it: Int): Maybe<ReportInAppResponse> {
        // The body is built before a slot is chosen, so an index past the end of imageUris throws
        // here. An index of 4 or more that is still inside the list falls to the last branch and
        // sends no image.
        val mediaFile = okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/jpeg"), File(imageUris[it]))
        // The index picks which of the four image slots receives the file
        return when (it) {
            0 -> reportRepository.api.updateReportImages(type, ownerId, targetId, mediaFile, null, null, null)
            1 -> reportRepository.api.updateReportImages(type, ownerId, targetId, null, mediaFile, null, null)
            2 -> reportRepository.api.updateReportImages(type, ownerId, targetId, null, null, mediaFile, null)
            3 -> reportRepository.api.updateReportImages(type, ownerId, targetId, null, null, null, mediaFile)
            else -> reportRepository.api.updateReportImages(type, ownerId, targetId, null, null, null, null)
        }
    }
}
