/*
 * Sends a penalty-reduction request once a server timestamp arrives, as the flatMap step after a
 * timestamp fetch. The signature covers apiKey, penaltyId and the fetched time, while a separate
 * token is computed by AppUtils.hmacBase64 with HmacSHA256 from appVersionKey and
 * "himabu_android/" plus the app version.
 */
package com.zalvaza.himabu.repository

import app.util.EmojiUtil
import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetUserTimestampResponse
import com.zalvaza.himabu.util.AppUtils
import io.reactivex.Maybe
import io.reactivex.functions.Function
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException

class KentaPenaltyReducer(private val owner: UserRepository2, private val penaltyId: String, private val penaltyTimestamp: Long) : Function<GetUserTimestampResponse, Maybe<EmptyResponse>> {

    /**
     * Key or algorithm errors from hmacBase64 propagate out of apply and fail the Maybe chain.
     */
    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    override fun apply(getUserTimestampResponse: GetUserTimestampResponse): Maybe<EmptyResponse> {
        val appVersion = owner.config.appVersion
        val timestamp = getUserTimestampResponse.time
        // penaltyTimestamp is sent but is not part of the signature; only the fetched server time
        // is.
        val signature = EmojiUtil.buildCacheKey(owner.config.apiKey + penaltyId + timestamp)
        // trim strips any surrounding whitespace from the encoded token before it is sent.
        val stoken = AppUtils.hmacBase64(owner.config.appVersionKey, "himabu_android/" + appVersion, "HmacSHA256").trim()
        return owner.api.reduceKentaPenalty(penaltyTimestamp, appVersion, timestamp, owner.config.apiKey, stoken, signature, penaltyId)
    }
}
