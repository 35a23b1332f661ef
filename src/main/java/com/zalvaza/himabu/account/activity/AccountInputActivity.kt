/*
 * Hosts AccountInputFragment for one of six account forms, chosen by an integer mode passed in the
 * intent. The mode picks the title, the fragment's setup and the save item's label. The fragment
 * reports through its Callbacks whether saving is allowed and when it is done, and the save item
 * triggers the fragment's save. createIntent builds the intent that carries the mode.
 */
package com.zalvaza.himabu.account.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.zalvaza.himabu.R
import com.zalvaza.himabu.account.fragment.AccountInputFragment
import com.zalvaza.himabu.activity.BaseActivity
import jp.bralevio.android.utils.view.onThrottledItemClick

class AccountInputActivity : BaseActivity(), AccountInputFragment.Callbacks {

    /**
     * Matches the title strings in onCreate: 0 takeover, 1 ID create, 2 ID change, 3 mail change,
     * 4 password change, 5 password reissue.
     */
    private var mode: Int = 0

    /**
     * Null until onCreateOptionsMenu runs.
     */
    private var saveMenuItem: MenuItem? = null

    /**
     * Finds the fragment by the "fragment" tag set in onCreate. If the tag differs or the fragment
     * is another type, nothing is saved.
     */
    internal fun submitFragment() {
        val fragment = supportFragmentManager.findFragmentByTag("fragment")
        if (fragment is AccountInputFragment) {
            fragment.save()
        }
    }

    /**
     * Called by the fragment. Before the menu exists, the safe call does nothing.
     */
    override fun onStateChanged(enabled: Boolean) {
        saveMenuItem?.isEnabled = enabled
    }

    override fun onAccountDone() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        // A missing extra leaves mode at 0.
        if (intent.hasExtra("mode")) {
            mode = intent.getIntExtra("mode", 0)
        }

        // Any mode outside 0 to 5 gets an empty title.
        title = when (mode) {
            0 -> getString(R.string.account_data_takeover)
            1 -> getString(R.string.account_id_create)
            // Mode 2 puts the app's label in front of the ID-change string.
            2 -> applicationInfo.labelRes.let { getString(it) }.plus(getString(R.string.account_id_change))
            3 -> getString(R.string.account_mail_change)
            4 -> getString(R.string.account_password_change)
            5 -> getString(R.string.account_password_reissue)
            else -> ""
        }
        val fragment = AccountInputFragment.newInstance(mode)

        // replace keeps a single fragment in the container, under the tag that submitFragment
        // searches for.
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment, "fragment")
                .commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        saveMenuItem = menu.findItem(R.id.action_save)
        // Only mode 5 sets isEnabled here; in the other modes it changes through onStateChanged.
        saveMenuItem?.let {
            when (mode) {
                0 -> it.setTitle(R.string.common_confirmation)
                1 -> it.setTitle(R.string.account_register)
                2 -> it.setTitle(R.string.common_save)
                3 -> it.setTitle(R.string.account_register)
                4 -> it.setTitle(R.string.common_save)
                5 -> {
                    it.setTitle(R.string.common_send)
                    it.isEnabled = true
                }
            }

            // Tapping save reaches the fragment through submitFragment.
            it.onThrottledItemClick { submitFragment() }
        }

        return super.onCreateOptionsMenu(menu)
    }

    companion object {

        fun createIntent(context: Context, mode: Int): Intent {
            return Intent(context, AccountInputActivity::class.java)
                    .putExtra("mode", mode)
        }
    }
}
