package com.zalvaza.himabu.iap

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import app.device.LogSettings

/**
 * In-app billing for the VIP subscription. Play's billing service is bound through the Play Store
 * app, which this build neither has nor can talk to (its interface is not part of the build), so
 * setup always ends with BILLING_UNAVAILABLE, nothing counts as subscribed and a purchase flow
 * ends as a failure: billing here answers unpaid.
 *
 * publicKey is the store's key for checking purchase signatures; without one billing cannot start.
 * The screens get it from Koin (AppModule), one per screen.
 */
open class IabHelper(private val context: Context, private val publicKey: String?) {

    interface OnSetupFinishedListener {
        fun onSetupFinished(result: PurchaseResult)
    }

    interface BillingListener {
        fun onPurchaseFinished(result: PurchaseResult, purchase: Purchase?)
    }

    private var debugLogging = false

    /** True once setup has been tried, whatever its outcome. */
    var isSetupDone = false
        protected set

    fun enableDebugLogging(enabled: Boolean) {
        debugLogging = enabled
    }

    open fun startSetup(listener: OnSetupFinishedListener) {
        isSetupDone = true
        val result = if (publicKey.isNullOrEmpty()) {
            PurchaseResult(BILLING_RESPONSE_RESULT_DEVELOPER_ERROR, "No public key for billing")
        } else {
            PurchaseResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device")
        }
        log("Setup finished: $result")
        listener.onSetupFinished(result)
    }

    /** Whether the user holds an active subscription to sku; none can be bought here. */
    open fun isSubscribed(context: Context, sku: String): Boolean = false

    /** Ends a running async operation, so a new flow can start; none runs here. */
    open fun endAsyncOperation() {
    }

    /**
     * Starts buying sku; the outcome reaches listener, here at once as a failure, because the
     * store cannot be reached. payload goes to the store with the purchase and comes back in it.
     */
    open fun launchPurchaseFlow(
        activity: Activity,
        sku: String,
        requestCode: Int,
        listener: BillingListener,
        payload: String
    ) {
        log("Purchase of $sku requested ($requestCode)")
        val result = if (isSetupDone) {
            PurchaseResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device")
        } else {
            PurchaseResult(BILLING_RESPONSE_RESULT_DEVELOPER_ERROR, "Billing is not set up")
        }
        listener.onPurchaseFinished(result, null)
    }

    /** Gives a bought item back to the store so it can be bought again; none is ever bought here. */
    open fun consumeAsync(purchase: Purchase, listener: BillingListener?) {
        log("Consume of ${purchase.sku} requested")
    }

    /**
     * True when the result belongs to a purchase flow of this helper. No flow here ever waits for
     * a result (launchPurchaseFlow answers at once), so every result is left to the activity.
     */
    open fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false

    private fun log(message: String) {
        if (debugLogging) {
            Log.d("${LogSettings.tag}.IabHelper", message)
        }
    }

    companion object {
        const val BILLING_RESPONSE_RESULT_OK = 0
        const val BILLING_RESPONSE_RESULT_USER_CANCELED = 1
        const val BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3
        const val BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5
    }
}
