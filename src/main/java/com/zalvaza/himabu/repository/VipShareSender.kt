package com.zalvaza.himabu.repository

import app.util.EmojiUtil
import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetUserTimestampResponse
import com.zalvaza.himabu.enumswitch.SnsApp
import io.reactivex.Single
import io.reactivex.functions.Function

class VipShareSender<T, R>(private val owner: AccountContext, private val shareRequest: SnsApp) : Function<GetUserTimestampResponse, Single<EmptyResponse>> {

    override fun apply(result: GetUserTimestampResponse): Single<EmptyResponse> {
        val rawTimestamp = result.time
        // Signs only sharedStoreKey + timestamp. The share key travels unsigned, and the two
        // trailing arguments are always null.
        val signedInfo = EmojiUtil.buildCacheKey(owner.config.sharedStoreKey + rawTimestamp)
        return owner.api.shareForVip(rawTimestamp, signedInfo, shareRequest.key, null, null)
    }
}
