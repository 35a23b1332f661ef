package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.request.LoginSnsUserRequest
import com.zalvaza.himabu.api.response.EmptyResponse
import com.twitter.sdk.android.core.TwitterSession
import io.reactivex.Maybe
import io.reactivex.functions.Function

internal class ConnectTwitterFunction<T, R>(private val userInteractor: UserRepository2) : Function<TwitterSession, Maybe<EmptyResponse>> {

    /**
     * Links a Twitter account to the current user. The request carries the session's token and
     * secret plus the app and OS versions from config.
     */
    override fun apply(twitterSession: TwitterSession): Maybe<EmptyResponse> {
        // the first constructor parameter keeps its default value
        val request = LoginSnsUserRequest(
                provider = "twitter",
                appVersion = userInteractor.config.appVersion,
                osVersion = userInteractor.config.osVersion,
                token = twitterSession.authToken.token,
                secret = twitterSession.authToken.secret
        )
        return userInteractor.api.connectAccountWithSns(request)
    }
}
