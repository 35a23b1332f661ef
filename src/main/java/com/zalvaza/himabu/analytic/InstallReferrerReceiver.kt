package com.zalvaza.himabu.analytic

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zalvaza.himabu.values.IntentHolder
import d.a.a.e_2

/**
 * Wraps the broadcast intent in an IntentHolder; AnalyticsTracker.onEvent(IntentHolder) takes that
 * type.
 */
class InstallReferrerReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        e_2.a().a(IntentHolder(intent))
    }
}
