/*
 * Wraps one required Feedback; within it only the comment may be null.
 */
package com.zalvaza.himabu.api.request

class WebRtcFeedbackRequest(
    val feedback: Feedback,
) {

    data class Feedback(
        val rating: Int,
        val comment: String?,
        val conferenceId: Int,
        val currentUsersCount: Int,
    )
}
