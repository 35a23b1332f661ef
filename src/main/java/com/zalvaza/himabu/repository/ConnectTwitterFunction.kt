package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.request.LoginSnsUserRequest
import com.zalvaza.himabu.api.response.EmptyResponse
import com.twitter.sdk.android.core.TwitterSession
import io.reactivex.Maybe
import io.reactivex.functions.Function

internal class ConnectTwitterFunction(private val userInteractor: UserRepository2) : Function<TwitterSession, Maybe<EmptyResponse>> {

    /**
     * Links a Twitter account to the current user. The request carries the session's token and
     * secret plus the app's Twitter consumer key and secret from config.
     */
    override fun apply(twitterSession: TwitterSession): Maybe<EmptyResponse> {
        // the first constructor parameter keeps its default value
        val request = LoginSnsUserRequest(
                provider = "twitter",
                consumerKey = userInteractor.config.twitterConsumerKey,
                consumerSecret = userInteractor.config.twitterConsumerSecret,
                accessToken = twitterSession.authToken.token,
                accessTokenSecret = twitterSession.authToken.secret
        )
        return userInteractor.api.connectAccountWithSns(request)
    }
}
