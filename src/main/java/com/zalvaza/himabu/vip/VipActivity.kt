/*
 * Screen that sells the VIP subscription through IabHelper and verifies completed purchases
 * through AccountContext. On each resume it hides the purchase button for VIP users, and it starts
 * billing setup only while that setup is not yet done. A tap on the purchase button goes to
 * PurchaseStarter. The billing flow's activity result reaches IabHelper before the base class sees
 * it. onPurchaseFinished either shows an error or runs verifyPurchase off the main thread, and
 * VipRefreshRunnable runs when the verification ends.
 */
package com.zalvaza.himabu.vip

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.device.LogSettings
import com.zalvaza.himabu.R
import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.extension.runSafely
import com.zalvaza.himabu.iap.IabHelper
import com.zalvaza.himabu.iap.Purchase
import com.zalvaza.himabu.iap.PurchaseResult
import com.zalvaza.himabu.repository.AccountContext
import com.zalvaza.himabu.util.addItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.utils.view.getIcon
import jp.bralevio.android.utils.view.onClick
import jp.bralevio.android.utils.view.onThrottledClick
import kotlinx.android.synthetic.main.activity_vip.*
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

class VipActivity : BaseActivity()
        , IabHelper.BillingListener, BottomSheetMenuDialog.OnMenuItemClickListener {

    /**
     * Koin injects this lazily on first access; it is used here to verify purchases.
     */
    internal val paymentInteractor: AccountContext by inject()

    /**
     * Wrapped in lazy, so the helper is resolved once per activity and the same instance serves
     * setup, results and debug logging.
     */
    internal val iabHelper: IabHelper by lazy {
        get<IabHelper>()
    }

    /** What the purchase helpers read: the signed-in user, VIP state, the loading dialog, analytics. */
    internal val currentUser get() = account.currentUser

    /**
     * A null user counts as not VIP, because null == true is false.
     */
    internal val isVipUser get() = account.currentUser?.vip == true

    internal val loadingIndicator get() = progressDialogManager

    internal val vipAnalytics get() = analytics

    /**
     * Only results the billing helper does not consume fall through to super, so other request
     * codes still reach the base activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val used = iabHelper.handleActivityResult(requestCode, resultCode, data)
        if (used) {
            // This debug line is written only when the log level is 2 or higher.
            if (LogSettings.level >= 2) {
                Log.d("${LogSettings.tag}.${VipActivity::class.java.simpleName}",
                        "${Thread.currentThread().name} onActivityResult handled by IABUtil.")
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_vip)
        setUpToolbar(toolbar, iconColorId = R.color.ic_1_on_dark)
        title = ""

        iabHelper.enableDebugLogging(config.isDebug)

        // The button starts disabled, and this class afterwards changes only its visibility.
        purchaseButton.isEnabled = false
        textDetailPrice.text = getString(R.string.vip_detail_price, config.vipPrice)
        purchaseButton.onThrottledClick {
            showPurchaseDialog()
        }
        textQuit.onClick {
            // The same subscription page is opened from the VIP_MANAGEMENT menu action.
            navigator.openWeb(getString(R.string.url_subscription_off))
        }
        textTerms.onClick { navigator.openTerms() }
        textPrivacy.onClick { navigator.openPrivacyPolicy() }
        textCtl.onClick {
            navigator.openWeb(getString(R.string.url_iap_info))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val title = getString(R.string.setting_title)
        // This activity implements the dialog's OnMenuItemClickListener, and onItemClick handles
        // the two actions offered here.
        menu.addItem(title, 2) {
            val actions = listOf(
                    BottomSheetMenuDialog.ActionType.VIP_MANAGEMENT,
                    BottomSheetMenuDialog.ActionType.VIP_STRUCTURE)
            val menuDialog = BottomSheetMenuDialog.createDialog(actions)
            menuDialog.show(supportFragmentManager, "menu")
        }.setIcon(getIcon(R.drawable.ic_more_vertical, R.color.ic_1_on_dark))
        // Returning true tells Android to show the menu.
        return true
    }

    override fun onItemClick(actionType: BottomSheetMenuDialog.ActionType) {
        when (actionType) {
            // The store's subscription page, where the subscription is managed or cancelled.
            BottomSheetMenuDialog.ActionType.VIP_MANAGEMENT -> navigator.openWeb(getString(R.string.url_subscription_off))
            BottomSheetMenuDialog.ActionType.VIP_STRUCTURE -> navigator.openWeb(getString(R.string.url_iap_structure))
            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()

        // Visibility is refreshed on every resume, so a user who became VIP while away finds the
        // button hidden.
        refreshPurchaseButton()
        if (!iabHelper.isSetupDone) {
            iabHelper.startSetup(BillingSetupListener(this))
        }
    }

    /**
     * The error is appended directly after the message, so a null error shows as the text "null".
     */
    internal fun showVerifyFailure(error: String?) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.payment_verify_fail) + error)
        builder.setPositiveButton(R.string.common_got_it, null)
        builder.show()
    }

    private fun showPurchaseDialog() {
        runSafely(PurchaseStarter(this))
    }

    internal fun refreshPurchaseButton() {
        val user = account.currentUser
        // The button is hidden only for a signed-in VIP user; with no user it stays visible.
        val purchased = user != null && user.vip
        purchaseButton.visibility = if (purchased) View.GONE else View.VISIBLE
    }

    override fun onPurchaseFinished(result: PurchaseResult, purchase: Purchase?) {
        // On failure a generic retry dialog is shown and nothing is verified.
        if (result.isFailure) {
            if (LogSettings.level >= 2) {
                Log.d("${LogSettings.tag}.${VipActivity::class.java.simpleName}",
                        "${Thread.currentThread().name} Error purchasing: $result")
            }
            val builder = AlertDialog.Builder(this)
            builder.setMessage(R.string.error_try_again)
            builder.setPositiveButton(R.string.common_got_it, null)
            builder.show()
            return
        }
        // A success without a purchase object ends here silently, with no loading message.
        purchase ?: return
        progressDialogManager.showMessage(R.string.common_loading)
        val token = purchase.token
        val sku = purchase.sku
        val signature = purchase.signature
        val orderId = purchase.orderId
        // The "subscribe" literal is the first argument to verifyPurchase. subscribeOn runs the
        // request on the io scheduler, and observeOn delivers results on the main thread.
        // doFinally runs VipRefreshRunnable after success, error or disposal.
        val disposable = paymentInteractor.verifyPurchase("subscribe", token, sku, signature, orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(VipRefreshRunnable(this))
                .subscribe(PurchaseSuccessConsumer(this), PurchaseErrorConsumer(this))
        // The subscription is registered through the base activity's addDisposable.
        addDisposable(disposable)
    }

    companion object {
        /** The store's product id of the VIP subscription. */
        const val SKU_VIP = "vip_subscription"
    }
}
