package com.zalvaza.himabu.report

import android.widget.EditText
import com.zalvaza.himabu.ViewIds
import io.reactivex.functions.Consumer

internal class EmailValidationConsumer(private val activity: ReportActivity) : Consumer<CharSequence> {
    override fun accept(t: CharSequence?) {
        // Re-reads the field rather than t; an empty field also enables sending.
        activity.sendEnabled = activity.findViewById<EditText>(ViewIds.email).run {
            text.isNullOrEmpty() || g.a.a.b.e.b_2.a(text)
        }
        activity.invalidateOptionsMenu()
    }
}
