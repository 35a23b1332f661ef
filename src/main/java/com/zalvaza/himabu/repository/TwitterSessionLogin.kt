/*
 * Exchanges a Twitter SDK session for a server login by building a LoginSnsUserRequest from the
 * apiKey, the provider name "twitter", the configured consumer key and secret, and the session's
 * auth token and secret, then returning the Maybe from loginWithSns.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.request.LoginSnsUserRequest
import com.zalvaza.himabu.api.response.CreateUserResponse
import com.twitter.sdk.android.core.TwitterSession
import io.reactivex.Maybe
import io.reactivex.functions.Function

/**
 * ツイッター認証
 */
class TwitterSessionLogin(private val handler: UserRepository2) : Function<TwitterSession, Maybe<CreateUserResponse>> {

    override fun apply(twitterSession: TwitterSession): Maybe<CreateUserResponse> {
        val body = LoginSnsUserRequest(handler.config.apiKey, "twitter", handler.config.twitterConsumerKey, handler.config.twitterConsumerSecret, twitterSession.authToken.token, twitterSession.authToken.secret)
        return handler.api.loginWithSns(body)
    }
}
