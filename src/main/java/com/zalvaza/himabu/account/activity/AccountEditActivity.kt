/*
 * Screen for viewing and changing the account's linked sign-ins, built on BaseLoginActivity, which
 * supplies account, navigator, apiClient and the LINE and Twitter connect flows. onCreate attaches
 * one action object to each row. refreshStatus rewrites the status labels from the stored user on
 * every resume and after each successful connect. The toggle handlers either start a connect or
 * call disconnectSnsAccount, whose result is observed on the main thread and tracked through
 * addDisposable.
 */
package com.zalvaza.himabu.account.activity

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.linesdk.BaseLoginActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.utils.view.onClick
import jp.bralevio.android.utils.view.onThrottledClick

class AccountEditActivity : BaseLoginActivity() {
    /**
     * Internal aliases for the inherited account and navigator.
     */
    internal val sessionManager get() = account
    internal val accountController get() = navigator

    /**
     * Rereads the labels after a LINE connect succeeds; the Twitter callback below does the same.
     */
    override fun onLineConnectSuccess() {
        refreshStatus()
    }

    override fun onTwitterConnectSuccess() {
        refreshStatus()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_account_edit)
        setTitle(R.string.setting_title_account_info_update)

        findViewById<TextView>(ViewIds.idLabel).text = getString(R.string.common_himabu_id)

        val mailButton = findViewById<LinearLayout>(ViewIds.mailButton)
        // The mail, ID and password rows use plain onClick, while the Twitter, LINE and phone rows
        // use the throttled variant.
        mailButton.onClick(EmailStatusAction(this))

        val twitterButton = findViewById<LinearLayout>(ViewIds.twitterButton)
        twitterButton.onThrottledClick(TwitterConnectDialogAction(this))

        val lineButton = findViewById<LinearLayout>(ViewIds.lineButton)
        lineButton.onThrottledClick(LineConnectDialogAction(this))

        val phoneButton = findViewById<LinearLayout>(ViewIds.phoneButton)
        phoneButton.onThrottledClick(MobileVerificationDialogAction(this))

        val idButton = findViewById<LinearLayout>(ViewIds.idButton)
        idButton.onClick(ShowSecurityTabAction(this))

        val passwordButton = findViewById<LinearLayout>(ViewIds.passwordButton)
        passwordButton.onClick(NoEmailAlertAction(this))

    }

    /**
     * Runs on every return to the screen, so the labels reflect the user as stored at that moment.
     */
    override fun onResume() {
        super.onResume()
        refreshStatus()
    }

    /**
     * Every label tolerates a null currentUser: Twitter and LINE get the not-connected label, the
     * ID shows no text and the phone row shows the not-done string.
     */
    private fun refreshStatus() {
        // The labeller receives true when the service counts as connected.
        val labeller = ConnectedLabelFunction(this)
        val currentUser = account.currentUser
        // A null or empty twitterId counts as not connected.
        findViewById<TextView>(ViewIds.twitterStatusTextView)
                .text = labeller(!currentUser?.twitterId.isNullOrEmpty())
        // The == true check turns a null user or null flag into false.
        findViewById<TextView>(ViewIds.lineStatusTextView).text = labeller(currentUser?.lineConnected == true)
        findViewById<TextView>(ViewIds.idTextView).text = currentUser?.username
        // The number shows only when the user exists and mobileVerified is true. For example, an
        // unverified user with a stored number still sees the not-done text.
        findViewById<TextView>(ViewIds.phoneStatusTextView)
                .text = if (currentUser != null && currentUser.mobileVerified) {
            currentUser.mobileNumber
        } else {
            getString(R.string.common_not_done)
        }
    }

    /**
     * true (connected) unlinks the account through the API with type "line". false starts the LINE
     * connect flow instead.
     */
    internal fun handleLineToggle(toggleState: Boolean) {
        if (toggleState) {
            linkAccount("line")
        } else {
            connectLine()
        }
    }

    /**
     * Same split for Twitter: true unlinks with type "twitter", and false starts the Twitter connect.
     */
    internal fun handleTwitterToggle(toggleState: Boolean) {
        if (toggleState) {
            linkAccount("twitter")
        } else {
            connectTwitter()
        }
    }

    /**
     * Passes type to disconnectSnsAccount. subscribeOn puts the call on io regardless of its
     * position in the chain, while observeOn delivers the result or error to the listeners on the
     * main thread. addDisposable keeps the subscription.
     */
    private fun linkAccount(type: String) {
        addDisposable(apiClient.users
                .disconnectSnsAccount(type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(AccountFinishListener(this), AccountErrorHandler(this))
        )
    }
}
