/*
 * After a successful purchase response, tells the user, triggers a user refresh, disables the
 * purchase button, lets the activity redraw it and logs an analytics event.
 */
package com.zalvaza.himabu.vip

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.api.response.GetUserResponse
import app.util.ignoreResult
import io.reactivex.functions.Consumer

class PurchaseSuccessConsumer(private val activity: VipActivity): Consumer<GetUserResponse> {

    override fun accept(response: GetUserResponse) {
        val builder = AlertDialog.Builder(activity)
        builder.setMessage(R.string.payment_success_message)
        builder.setPositiveButton(R.string.common_ok, null)
        builder.show()

        // The refresh result and any error are both discarded; if refreshUser returns null,
        // nothing is subscribed.
        activity.paymentInteractor.refreshUser()?.subscribe({}, {})?.ignoreResult()

        val purchaseBtn = activity.findViewById<TextView>(ViewIds.purchaseButton)
        purchaseBtn.isEnabled = false
        activity.refreshPurchaseButton()
        activity.vipAnalytics.trackEvent("vip_subscription_succeeded")
    }
}
