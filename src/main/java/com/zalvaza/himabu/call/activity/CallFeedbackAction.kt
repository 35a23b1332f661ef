/*
 * Runs the feedback activity's remind-later handling when invoked, and nothing else.
 */
package com.zalvaza.himabu.call.activity

internal class CallFeedbackAction(private val activity: CallFeedbackActivity) : () -> Unit {
        override fun invoke() {
            activity.onRemindLater()
        }
    }
