/*
 * Posts each broadcast intent it receives, unchanged, to the default EventBus as an IntentHolder,
 * which AnalyticsTracker subscribes to.
 */
package com.zalvaza.himabu.analytic

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zalvaza.himabu.values.IntentHolder
import org.greenrobot.eventbus.EventBus

class InstallReferrerReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        EventBus.getDefault().post(IntentHolder(intent))
    }
}
