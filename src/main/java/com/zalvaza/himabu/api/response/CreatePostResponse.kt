/*
 * Wraps an optional conference info and an optional post; both are null by default.
 */
package com.zalvaza.himabu.api.response

import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.model.realm.ConferenceInfo

class CreatePostResponse(
    val conferenceCall: ConferenceInfo? = null,
    val post: Post? = null
)
