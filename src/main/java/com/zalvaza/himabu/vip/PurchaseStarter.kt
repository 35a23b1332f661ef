/*
 * Starts the VIP subscription purchase flow when a user is signed in and not already subscribed;
 * otherwise it shows an overlap alert.
 */
package com.zalvaza.himabu.vip

import androidx.appcompat.app.AlertDialog
import com.zalvaza.himabu.R

class PurchaseStarter(private val activity: VipActivity): () -> Unit {

    override fun invoke() {
        val currentUser = activity.currentUser

        if (currentUser != null) {
            if (!activity.iabHelper.isSubscribed(activity, VipActivity.SKU_VIP)) {
                activity.iabHelper.endAsyncOperation()

                // The activity is passed both as the host and as the listener argument, and the
                // current user's id string as the last argument.
                activity.iabHelper.launchPurchaseFlow(
                        activity,
                        VipActivity.SKU_VIP,
                        12345,
                        activity,
                        currentUser.id.toString())
                return
            }
        }

        // Reached when there is no current user or when the user is already subscribed; both cases
        // show the same alert.
        val builder = AlertDialog.Builder(activity)
        builder.setMessage(R.string.payment_alert_overlap)
        builder.setPositiveButton(R.string.common_got_it, null)
        builder.show()
    }
}
