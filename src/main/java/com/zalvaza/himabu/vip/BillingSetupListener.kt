/*
 * Reacts to the end of in-app billing setup. On failure it logs the result and shows an alert, but
 * only when the activity reports a VIP user. In every case it then re-enables the purchase button.
 */
package com.zalvaza.himabu.vip

import android.util.Log
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.iap.IabHelper
import com.zalvaza.himabu.iap.PurchaseResult
import app.device.LogSettings

class BillingSetupListener(private val activity: VipActivity): IabHelper.OnSetupFinishedListener {

    override fun onSetupFinished(result: PurchaseResult) {
        if (!result.isSuccess) {
            // Non-VIP users get neither the log line nor the alert when setup fails.
            if (activity.isVipUser) {
                if (LogSettings.level >= 2) {
                    val tag = LogSettings.tag + "." + activity.javaClass.simpleName
                    Log.d(tag, Thread.currentThread().name + " " + "Problem setting up In-app Billing: $result")
                }
                val builder = AlertDialog.Builder(activity)
                builder.setMessage(R.string.payment_setup_fail)
                builder.setPositiveButton(R.string.common_got_it, null)
                builder.show()
            }
        }
        // Runs whether setup succeeded or failed, so the button is usable after a failed setup
        // too.
        val purchaseBtn = activity.findViewById<TextView>(ViewIds.purchaseButton)
        purchaseBtn.isEnabled = true
    }
}
