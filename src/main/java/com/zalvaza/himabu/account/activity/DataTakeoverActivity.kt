/*
 * Lets the user pick mail, Twitter or LINE to either save the account or log in with it, depending
 * on the boolean extra that createIntent sets. The flag swaps every title and button text and is
 * passed to each button's action. The screen closes on any LINE or Twitter connect or login
 * success that BaseLoginActivity reports. It also closes when an AccountInputFragment.Placeholder
 * is posted on the default EventBus; it registers for that in onCreate and unregisters in
 * onDestroy.
 */
package com.zalvaza.himabu.account.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.account.fragment.AccountInputFragment
import com.zalvaza.himabu.linesdk.BaseLoginActivity
import de.greenrobot.event.EventBus
import jp.bralevio.android.utils.view.onClick
import jp.bralevio.android.utils.view.onThrottledClick
import app.ui.shape.SelectorDrawable

class DataTakeoverActivity : BaseLoginActivity() {
    internal val accountController get() = navigator

    /**
     * All four success callbacks close the screen.
     */
    override fun onLineConnectSuccess() {
        finish()
    }

    override fun onLineLoginSuccess() {
        finish()
    }

    override fun onTwitterConnectSuccess() {
        finish()
    }

    override fun onTwitterLoginSuccess() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_takeover)

        setUpToolbar(findViewById<Toolbar>(ViewIds.toolbar), iconColorId = R.color.ic_1_on_dark)
        // This must be paired with the unregister in onDestroy, or the bus keeps a reference to
        // the finished activity.
        EventBus.getDefault().register(this)

        // The toolbar title stays blank; the heading lives in textTitle.
        title = ""
        // An absent extra means the login variant.
        val forSaving = intent.getBooleanExtra(ARG_FOR_SAVING, false)

        // Each button gets a selector background built from its own color.
        findViewById<TextView>(ViewIds.buttonMail).background = SelectorDrawable(resources, R.color.button_bg_translucent)
        findViewById<TextView>(ViewIds.buttonTwitter).background = SelectorDrawable(resources, R.color.blue_twitter)
        findViewById<TextView>(ViewIds.buttonLine).background = SelectorDrawable(resources, R.color.green_line)

        if (forSaving) {
            findViewById<TextView>(ViewIds.textTitle).setText(R.string.account_save)
            findViewById<TextView>(ViewIds.textSubTitle).setText(R.string.account_save_description)
            findViewById<TextView>(ViewIds.buttonTwitter).setText(R.string.account_save_with_twitter)
            findViewById<TextView>(ViewIds.buttonLine).setText(R.string.account_save_with_line)
            findViewById<TextView>(ViewIds.buttonMail).setText(R.string.account_save_with_email)
        } else {
            findViewById<TextView>(ViewIds.textTitle).setText(R.string.account_login)
            findViewById<TextView>(ViewIds.textSubTitle).setText(R.string.account_login_description)
            findViewById<TextView>(ViewIds.buttonTwitter).setText(R.string.account_login_with_twitter)
            findViewById<TextView>(ViewIds.buttonLine).setText(R.string.account_login_with_line)
            findViewById<TextView>(ViewIds.buttonMail).setText(R.string.account_login_with_email)
        }

        // Mail uses plain onClick and Twitter and LINE use the throttled variant; each action
        // receives forSaving.
        findViewById<TextView>(ViewIds.buttonMail).onClick(DataTakeoverSelectionAction(this, forSaving))
        findViewById<TextView>(ViewIds.buttonTwitter).onThrottledClick(DataTakeoverOptionAction(this, forSaving))
        findViewById<TextView>(ViewIds.buttonLine).onThrottledClick(DataTakeoverStartAction(this, forSaving))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus 2 finds this handler by its onEventMainThread name and calls it on the main thread
     * whenever a Placeholder is posted. The event's contents are ignored.
     */
    fun onEventMainThread(state: AccountInputFragment.Placeholder) {
        finish()
    }

    companion object {
        /**
         * Extra key shared by createIntent and onCreate.
         */
        private val ARG_FOR_SAVING = "saving"

        fun createIntent(context: Context, forSaving: Boolean): Intent {
            return Intent(context, DataTakeoverActivity::class.java)
                    .putExtra(ARG_FOR_SAVING, forSaving)
        }
    }
}
