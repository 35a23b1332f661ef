/*
 * Forwards a participant id and volume level pair to the activity's participant animation, but
 * only while call info exists and reports joined; otherwise the pair is dropped.
 */
package com.zalvaza.himabu.call.activity

import io.reactivex.functions.Consumer

internal class VolumeLevelConsumer(private val activity: WebRtcActivity) : Consumer<Pair<String, Float>> {
        override fun accept(t: Pair<String, Float>) {
            val callInfo = activity.callManager.callInfo
            if (callInfo != null && callInfo.joined) {
                val volumeLevel = t.second
                activity.animateParticipant(t.first, volumeLevel)
            }
        }
    }
