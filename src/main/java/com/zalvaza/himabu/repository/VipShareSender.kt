/*
 * Reports a share for VIP credit after a timestamp fetch; signedInfo covers only sharedStoreKey
 * and the time. The request carries the SnsApp's key and passes its last two arguments as null.
 */
package com.zalvaza.himabu.repository

import app.util.EmojiUtil
import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetUserTimestampResponse
import com.zalvaza.himabu.enumswitch.SnsApp
import io.reactivex.Maybe
import io.reactivex.functions.Function

class VipShareSender(private val owner: AccountContext, private val shareRequest: SnsApp) : Function<GetUserTimestampResponse, Maybe<EmptyResponse>> {

    override fun apply(result: GetUserTimestampResponse): Maybe<EmptyResponse> {
        val rawTimestamp = result.time
        val signedInfo = EmojiUtil.buildCacheKey(owner.config.sharedStoreKey + rawTimestamp)
        return owner.api.shareForVip(rawTimestamp, signedInfo, shareRequest.key, null, null)
    }
}
