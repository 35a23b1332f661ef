package com.zalvaza.himabu.api.twitter

import com.twitter.sdk.android.core.TwitterApiClient
import com.twitter.sdk.android.core.TwitterSession

/**
 * Calls on the extra TwitterApiService endpoints go through the session passed in.
 */
class AdditionalTwitterApiClient(session: TwitterSession) : TwitterApiClient(session) {
    /**
     * Twitter API service object provided by the client
     */
    val service: TwitterApiService = getService(TwitterApiService::class.java)
}
