package com.zalvaza.himabu.util

import android.app.Activity
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.identity.TwitterAuthClient
import com.zalvaza.himabu.api.twitter.AdditionalTwitterApiClient
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * Twitter Kit's callbacks as Rx streams. sync and follow call Twitter's API and block, so
 * subscribe to them off the main thread.
 */
object RxTwitter {

    /** Signs in with Twitter; the session arrives once the user has allowed it. */
    fun authorize(client: TwitterAuthClient, activity: Activity): Maybe<TwitterSession> = Maybe.create { emitter ->
        client.authorize(activity, object : Callback<TwitterSession>() {
            override fun success(result: Result<TwitterSession>) {
                emitter.onSuccess(result.data)
            }

            override fun failure(exception: TwitterException) {
                emitter.onError(exception)
            }
        })
    }

    /** Makes the session's user follow screenName; emits whether they follow it afterwards. */
    fun sync(session: TwitterSession, screenName: String): Single<Boolean> = Single.fromCallable {
        val response = AdditionalTwitterApiClient(session).service.follow(screenName).execute()
        response.body()?.following ?: throw TwitterException("Follow failed: ${response.code()}")
    }

    /** Emits whether the session's user already follows screenName (screenName is "followed by" them). */
    fun follow(session: TwitterSession, screenName: String): Single<Boolean> = Single.fromCallable {
        val response = AdditionalTwitterApiClient(session).service
            .getFriendShips(screenName, session.userName)
            .execute()
        val relationship = response.body()?.relationship
            ?: throw TwitterException("Friendship lookup failed: ${response.code()}")
        relationship.target?.followed_by ?: false
    }
}
