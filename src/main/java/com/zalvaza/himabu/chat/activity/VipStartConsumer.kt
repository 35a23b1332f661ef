/*
 * Opens the VIP screen whenever a value arrives, whether true, false or null, since the value is
 * never checked.
 */
package com.zalvaza.himabu.chat.activity

import android.content.Intent
import com.zalvaza.himabu.vip.VipActivity
import io.reactivex.functions.Consumer

class VipStartConsumer(val activity: ChatActivity) : Consumer<Boolean> {
    override fun accept(vip: Boolean?) {
        activity.startActivity(Intent(activity, VipActivity::class.java))
    }
}
