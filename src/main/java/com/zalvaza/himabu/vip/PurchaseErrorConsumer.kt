/*
 * On a purchase error, shows the error message in parentheses and records a failed-subscription
 * analytics event.
 */
package com.zalvaza.himabu.vip

import io.reactivex.functions.Consumer

class PurchaseErrorConsumer(private val activity: VipActivity): Consumer<Throwable> {

    override fun accept(error: Throwable) {
        activity.showVerifyFailure("(" + error.message + ")")
        activity.vipAnalytics.trackEvent("vip_subscription_failed")
    }
}
