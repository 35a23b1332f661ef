/*
 * A sealed set of states sent through a Subject by the upload consumers. The failure states keep
 * their Throwable private, so only position, fileName and response can be read from outside.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.CreatePostResponse

internal sealed class ReportState {

    object Idle : ReportState()

    object Success : ReportState()

    class Failure(private val throwable: Throwable) : ReportState()

    class ReportProgress(val position: Int, private val roomId: Long, private val messageId: Long) : ReportState()

    class FileFailure(val fileName: String, private val throwable: Throwable) : ReportState()

    class Submitted(val response: CreatePostResponse) : ReportState()
}
