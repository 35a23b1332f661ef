/*
 * Sets the mail-login button's enabled state from each emitted Boolean.
 */
package com.zalvaza.himabu.account.dialog

import android.widget.TextView
import com.zalvaza.himabu.ViewIds

internal class MailButtonEnabledConsumer(private val dialog: LoginDialog) : io.reactivex.functions.Consumer<Boolean> {
    override fun accept(enabled: Boolean) {
        // The button is looked up again on every emission rather than cached.
        val buttonMailLogin = dialog.requireView().findViewById<TextView>(ViewIds.buttonMailLogin)
        buttonMailLogin.isEnabled = enabled
    }

}
