/*
 * Submits a purchase receipt for penalty removal after a timestamp fetch: it forms signedInfo from
 * receiptData, productId, sharedStoreKey and the fetched time, logs the inputs at verbose level,
 * and passes all of them to removePenalty.
 */
package com.zalvaza.himabu.repository

import android.util.Log
import app.device.LogSettings
import app.util.EmojiUtil
import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetUserTimestampResponse
import io.reactivex.Maybe
import io.reactivex.functions.Function

class PenaltyRemover(private val owner: AccountContext, private val receiptData: String, private val productId: String) : Function<GetUserTimestampResponse, Maybe<EmptyResponse>> {

    override fun apply(result: GetUserTimestampResponse): Maybe<EmptyResponse> {
        val rawTimestamp = result.time
        // Same recipe as PaymentSender's signedData, so one receipt, product and time give the
        // same value in both requests.
        val signedInfo = EmojiUtil.buildCacheKey(receiptData + productId + owner.config.sharedStoreKey + rawTimestamp)
        // Logs only when LogSettings.level reaches Log.VERBOSE; the tag is LogSettings.tag plus
        // the owner's class name.
        if (LogSettings.level >= Log.VERBOSE) {
            Log.d(LogSettings.tag + "." + owner.javaClass.simpleName, Thread.currentThread().name + " " + "receiptData: " + receiptData)
        }
        if (LogSettings.level >= Log.VERBOSE) {
            Log.d(LogSettings.tag + "." + owner.javaClass.simpleName, Thread.currentThread().name + " " + "productId: " + productId)
        }
        if (LogSettings.level >= Log.VERBOSE) {
            Log.d(LogSettings.tag + "." + owner.javaClass.simpleName, Thread.currentThread().name + " " + "timestamp: " + rawTimestamp)
        }
        if (LogSettings.level >= Log.VERBOSE) {
            Log.d(LogSettings.tag + "." + owner.javaClass.simpleName, Thread.currentThread().name + " " + "signedInfo: " + signedInfo)
        }
        // The call takes signedInfo before the timestamp, unlike the order used in the
        // concatenation above.
        return owner.api.removePenalty(receiptData, productId, signedInfo, rawTimestamp)
    }
}
