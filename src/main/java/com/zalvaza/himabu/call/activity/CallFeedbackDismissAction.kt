package com.zalvaza.himabu.call.activity

import com.zalvaza.himabu.util.AppUtils

internal class CallFeedbackDismissAction(private val activity: CallFeedbackActivity) : () -> Unit {
        override fun invoke() {
            // The store opens first, and exitFeedback runs after that call returns.
            AppUtils.openPlayStore(activity)
            activity.exitFeedback()
        }
    }
