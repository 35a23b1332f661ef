/*
 * Starts the account-level reactive chains: refreshing the signed-in user, verifying or reporting
 * a purchase, and linking an SNS account. Each chain begins with a sync stream or a server
 * timestamp, then hands this object to function classes that make the follow-up requests. Those
 * classes take this object as their source of collaborators, and api, config and userInteractor
 * are public for that use.
 */
package com.zalvaza.himabu.repository

import android.content.Context
import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.api.HimabuApi
import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetUserResponse
import com.zalvaza.himabu.enumswitch.SnsApp
import com.zalvaza.himabu.util.UserSync
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class AccountContext(
        private val context: Context,
        val config: HimabuConfig,
        private val account: SessionManager,
        val api: HimabuApi,
        val userInteractor: UserRepository2,
        private val prefs: AppPreferences) {

    /**
     * Returns null instead of an empty stream when no user is signed in, so callers must
     * null-check the result. The sync is subscribed on the io scheduler.
     */
    fun refreshUser(): Observable<GetUserResponse>? {
        return account.currentUser?.let {
            UserSync.sync(context, it, config, prefs)
                    .subscribeOn(Schedulers.io())
                    .flatMapMaybe(SubscriptionRefresher(this))
                    .flatMapMaybe(UserFetcher(this))
        }
    }

    fun verifyPurchase(
            action: String,
            receiptData: String,
            productId: String,
            signature: String,
            orderId: String): Maybe<GetUserResponse> {
        // The timestamp result feeds PaymentSender, and the user is fetched only after the payment
        // step emits. If any step completes empty, the whole Maybe completes empty without a user.
        return api.getTimestamp()
                .flatMap(PaymentSender(this, receiptData, productId, signature, orderId, action))
                .flatMap(UserFetcherAfterDelete(this))
    }

    fun reportPurchase(
            receiptData: String,
            productId: String): Maybe<EmptyResponse> {
        // Unlike verifyPurchase, no user reload follows, so the caller gets only the empty
        // response from PenaltyRemover.
        return api.getTimestamp()
                .flatMap(PenaltyRemover(this, receiptData, productId))
    }

    fun linkSnsAccount(sns: SnsApp): Maybe<GetUserResponse> {
        // Timestamp first, then the share request for the chosen SNS app, then a user fetch.
        return api.getTimestamp()
                .flatMap(VipShareSender(this, sns))
                .flatMap(UserFetcherAfterRefresh(this))
    }
}
