/*
 * Dialog button handler that opens LoginActivity from the given activity whichever button was
 * pressed. The dialog and button index are ignored.
 */
package com.zalvaza.himabu

import android.content.DialogInterface
import android.content.Intent
import com.zalvaza.himabu.account.activity.LoginActivity
import com.zalvaza.himabu.activity.BaseActivity

class LoginRedirectListener(private val activity: BaseActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.startActivity(Intent(activity, LoginActivity::class.java))
    }
}
