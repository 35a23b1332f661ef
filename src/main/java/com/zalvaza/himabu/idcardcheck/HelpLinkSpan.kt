package com.zalvaza.himabu.idcardcheck

import android.text.style.ClickableSpan
import android.view.View

class HelpLinkSpan internal constructor(
    private val activity: IdCardCheckStatusActivity
) : ClickableSpan() {
    /**
     * Clicks on the span are forwarded to the activity's reportIdCardCheck.
     */
    override fun onClick(widget: View) {
        activity.reportIdCardCheck()
    }
}
