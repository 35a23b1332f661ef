package com.zalvaza.himabu.search

import android.content.Intent
import com.zalvaza.himabu.qr.QrGeneratorActivity

class RegisterQrAction (private val activity: SearchActivity) : Function0<Unit> {
    override fun invoke() {
        // The start is passed as a block to the activity's throttle, not run directly.
        activity.throttle.runThrottled {
            activity.startActivity(Intent(activity, QrGeneratorActivity::class.java))
        }
    }
}
