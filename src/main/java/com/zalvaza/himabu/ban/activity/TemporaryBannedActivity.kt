/*
 * Runs the temporary-ban screen, which keeps a TemporaryBanDialog visible while resumed and
 * handles two ways to change the ban: an in-app purchase through IabHelper and a rewarded video.
 * The activity is the helper's BillingListener, so a finished purchase is reported through
 * AccountContext and then consumed; on success the ban is cleared and the dialog redrawn. A
 * UiConfig event on the default EventBus calls the penalty-reduction API and shortens the ban.
 * Billing setup starts from onResume, and the bus registration lasts from onCreate to onDestroy.
 */
package com.zalvaza.himabu.ban.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AlertDialog
import com.zalvaza.himabu.R
import com.zalvaza.himabu.iap.IabHelper
import com.zalvaza.himabu.iap.Purchase
import com.zalvaza.himabu.iap.PurchaseResult
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.values.UiConfig
import com.zalvaza.himabu.penalty.dialog.TemporaryBanDialog
import com.zalvaza.himabu.repository.AccountContext
import app.device.LogSettings
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

class TemporaryBannedActivity : BaseActivity(), IabHelper.BillingListener {

    /**
     * Injected lazily by Koin; only reportPurchase is used, to send a completed purchase's token
     * and sku to the backend.
     */
    private val paymentInteractor: AccountContext by inject()
    /**
     * Built on first use, and the same instance is then dismissed in onPause and shown again by
     * later calls.
     */
    private val alertHolder by lazy { TemporaryBanDialog(this, config, ban, adsManager) }
    /**
     * Resolved from Koin on first use; because the one helper keeps its setup state across
     * resumes, onResume can check isSetupDone.
     */
    private val iabHelper by lazy { get<IabHelper>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        // Registration lasts until onDestroy, not onPause, so a rewarded-video event that arrives
        // while paused is still handled.
        EventBus.getDefault().register(this)

        iabHelper.enableDebugLogging(config.isDebug)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The billing helper consumes its own purchase results
        val onActivityResult = iabHelper.handleActivityResult(requestCode, resultCode, data)
        if (!onActivityResult) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onPause() {
        super.onPause()
        // The ban dialog is dismissed on every pause and shown again by showDialog() on resume.
        alertHolder.dismissDialog()
    }

    override fun onResume() {
        super.onResume()
        adsManager.loadRewardedAd()
        // Setup is started only while it is not done. A failure is only logged at error level when
        // LogSettings.level is at least 1, and the dialog is shown without waiting for setup to
        // finish.
        if (!iabHelper.isSetupDone) {
            iabHelper.startSetup(object : IabHelper.OnSetupFinishedListener {
                override fun onSetupFinished(result: PurchaseResult) {
                    if (!result.isSuccess) {
                        val logSettings = LogSettings
                        if (logSettings.level >= 1) {
                            val tag = logSettings.tag + "." + this@TemporaryBannedActivity.javaClass.simpleName
                            Log.e(tag, Thread.currentThread().name + " " + "Problem setting up In-app Billing: $result")
                        }
                    }
                }
            })
        }
        alertHolder.showDialog()
    }

    override fun onPurchaseFinished(result: PurchaseResult, purchase: Purchase?) {
        // The result is not inspected; only a non-null purchase is reported, and a null one is
        // silently ignored.
        if (purchase != null) {
            progressDialogManager.showMessage(R.string.common_loading)
            addDisposable(paymentInteractor.reportPurchase(purchase.token, purchase.sku)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally {
                    progressDialogManager.dismiss()
                    iabHelper.consumeAsync(purchase, null)
                }
                .subscribe({
                    analytics.trackEvent("kenta_penalty_purchase_succeeded")
                    // The ban is cleared before showDialog, so the dialog, which holds the same
                    // ban, is redrawn from the cleared state.
                    ban.clearBan()
                    alertHolder.showDialog()
                }, {
                    analytics.trackEvent("kenta_penalty_purchase_failed")
                    // The error message is wrapped in parentheses and appended to the
                    // verify-failure text; for example, the message timeout gives that text
                    // followed by (timeout).
                    showPaymentFailedDialog("(${it.message})")
                }))
        }
    }

    fun startPurchase() {
        // Does nothing when there is no current user; the user id, as a string, is the last
        // launchPurchaseFlow argument.
        account.currentUser?.let { user ->
            val gpsEmail = ban.banUrl
            iabHelper.endAsyncOperation()
            iabHelper.launchPurchaseFlow(this, gpsEmail, 9999, this, user.id.toString())
        }
    }

    // Back navigation is disabled on this screen
    override fun onBackPressed() {
    }

    // RewardedAdListener posts a UiConfig on the default bus when a rewarded video has been watched.
    @Subscribe(threadMode = ThreadMode.MAIN)
    internal fun onEventMainThread(event: UiConfig) {

        val logSettings = LogSettings
        if (logSettings.level >= 2) {
            val tag = logSettings.tag + "." + TemporaryBannedActivity::class.java.simpleName
            Log.d(tag, Thread.currentThread().name + " Rewarded video completed")
        }
        // Needs a current user. On success the dialog is redrawn only when resumed, because a
        // paused activity has dismissed it and onResume shows it again.
        account.currentUser?.let { user ->
            addDisposable(apiClient.users.reducePenalty(user.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    ban.shortenBan()
                    if (isResumed) {
                        alertHolder.showDialog()
                    }
                }, { error ->
                    showErrorDialog(error)
                }))
        }
    }

    /**
     * A new dialog is built for each failure, and its positive button only closes it.
     */
    private fun showPaymentFailedDialog(message: String) {
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.payment_verify_fail) + message)
            .setPositiveButton(R.string.common_got_it, null)
            .show()
    }

    companion object
}
