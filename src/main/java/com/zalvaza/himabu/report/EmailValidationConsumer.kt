/*
 * Re-checks the email field on each text change, then refreshes the options menu so the send item
 * follows sendEnabled.
 */
package com.zalvaza.himabu.report

import android.widget.EditText
import com.zalvaza.himabu.ViewIds
import app.util.text.isValidEmail
import io.reactivex.functions.Consumer

internal class EmailValidationConsumer(private val activity: ReportActivity) : Consumer<CharSequence> {
    override fun accept(t: CharSequence?) {
        activity.sendEnabled = activity.findViewById<EditText>(ViewIds.email).run {
            // An empty field also enables sending. The emitted text is ignored, and the view's
            // current text is read instead.
            text.isNullOrEmpty() || isValidEmail(text)
        }
        activity.invalidateOptionsMenu()
    }
}
