/*
 * Sends a purchase to the server once a server timestamp is available, as the flatMap step after a
 * timestamp request. It signs receiptData, productId, sharedStoreKey and the timestamp together,
 * logs each input at verbose level, then picks the endpoint from paymentMethod.
 */
package com.zalvaza.himabu.repository

import android.util.Log
import app.device.LogSettings
import app.util.EmojiUtil
import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetUserTimestampResponse
import io.reactivex.Maybe
import io.reactivex.functions.Function

class PaymentSender(private val owner: AccountContext, private val receiptData: String, private val productId: String, private val signature: String, private val orderId: String, private val paymentMethod: String) : Function<GetUserTimestampResponse, Maybe<EmptyResponse>> {

    override fun apply(result: GetUserTimestampResponse): Maybe<EmptyResponse> {
        val rawTimestamp = result.time
        // The store signature field is not part of signedData; the parts are joined in a fixed
        // order, so reordering changes the value the server checks.
        val signedData = EmojiUtil.buildCacheKey(receiptData + productId + owner.config.sharedStoreKey + rawTimestamp)
        // Each log line is emitted only when LogSettings.level is at least Log.VERBOSE, tagged
        // with LogSettings.tag plus the owner's class name and prefixed by the current thread
        // name.
        if (LogSettings.level >= Log.VERBOSE) {
            Log.d(LogSettings.tag + "." + owner.javaClass.simpleName, Thread.currentThread().name + " " + "receiptData: " + receiptData)
        }
        if (LogSettings.level >= Log.VERBOSE) {
            Log.d(LogSettings.tag + "." + owner.javaClass.simpleName, Thread.currentThread().name + " " + "signature: " + signature)
        }
        if (LogSettings.level >= Log.VERBOSE) {
            Log.d(LogSettings.tag + "." + owner.javaClass.simpleName, Thread.currentThread().name + " " + "orderId: " + orderId)
        }
        if (LogSettings.level >= Log.VERBOSE) {
            Log.d(LogSettings.tag + "." + owner.javaClass.simpleName, Thread.currentThread().name + " " + "productId: " + productId)
        }
        if (LogSettings.level >= Log.VERBOSE) {
            Log.d(LogSettings.tag + "." + owner.javaClass.simpleName, Thread.currentThread().name + " " + "timestamp: " + rawTimestamp)
        }
        if (LogSettings.level >= Log.VERBOSE) {
            Log.d(LogSettings.tag + "." + owner.javaClass.simpleName, Thread.currentThread().name + " " + "signedInfo: " + signedData)
        }
        // Only the exact string "subscribe" selects the subscription endpoint, which takes orderId
        // but not the signature or method; any other value is passed as the method to sendPayment
        // along with the signature. Both calls send "android".
        return if (paymentMethod == "subscribe") {
            owner.api.sendSubscriptionPayment(receiptData, orderId, productId, rawTimestamp, signedData, "android")
        } else owner.api.sendPayment(paymentMethod, receiptData, signature, productId, rawTimestamp, signedData, "android")
    }
}
