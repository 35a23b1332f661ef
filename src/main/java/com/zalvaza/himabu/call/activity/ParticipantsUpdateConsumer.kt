/*
 * On each participant id, records its connection time, then redraws the participant list from
 * callInfo.memberIds; with no call info the redraw is skipped.
 */
package com.zalvaza.himabu.call.activity

import app.device.TimeUtil
import io.reactivex.functions.Consumer

internal class ParticipantsUpdateConsumer(private val activity: WebRtcActivity) : Consumer<String> {
        override fun accept(senderId: String?) {
            // !! and toLong throw on a null or non-numeric id.
            val participantId = senderId!!.toLong()
            activity.recordConnection(participantId, TimeUtil.nowMillis())
            val callInfo = activity.callManager.callInfo
            callInfo?.let {
                activity.showParticipants(it.memberIds)
            }
        }
    }
