/*
 * Converts a tick count into the value shown: tick 3 shows 12 and tick 15 shows 0.
 */
package com.zalvaza.himabu.chat.activity

import io.reactivex.functions.Consumer

class CountdownTickConsumer(val activity: LimitImageViewerActivity) : Consumer<Long> {
    override fun accept(t: Long?) {
        val remaining = 15 - t!!
        this.activity.showCountDown(remaining)
    }
}
