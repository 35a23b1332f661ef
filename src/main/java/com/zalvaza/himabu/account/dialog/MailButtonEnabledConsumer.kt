package com.zalvaza.himabu.account.dialog

import android.widget.TextView
import com.zalvaza.himabu.ViewIds

internal class MailButtonEnabledConsumer(private val dialog: LoginDialog) : e.d.d.g_2<Boolean> {
    override fun accept(enabled: Boolean) {
        // Looks the button up on every emission rather than keeping a reference.
        val buttonMailLogin = dialog.findViewById<TextView>(ViewIds.buttonMailLogin)
        buttonMailLogin.isEnabled = enabled
    }

}
