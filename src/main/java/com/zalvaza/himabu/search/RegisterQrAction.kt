package com.zalvaza.himabu.search

import android.content.Intent
import com.zalvaza.himabu.qr.QrGeneratorActivity

class RegisterQrAction (private val activity: SearchActivity) : Function0<Unit> {
    override fun invoke() {
        // The start is passed as a block to navigator, not run directly.
        activity.navigator.a{
            activity.startActivity(Intent(activity, QrGeneratorActivity::class.java))
        }
    }
}
