/*
 * Starts the phone verification screen from the edit activity held by the dialog action once the
 * filtered answer arrives. The Boolean itself is never read.
 */
package com.zalvaza.himabu.account.activity

import android.content.Intent
import com.zalvaza.himabu.phoneverification.PhoneVerificationActivity
import io.reactivex.functions.Consumer

internal class PhoneVerificationStarter(private val activity: MobileVerificationDialogAction) : Consumer<Boolean> {
    override fun accept(t: Boolean) {
        activity.activity.startActivity(Intent(activity.activity, PhoneVerificationActivity::class.java))
    }
}
