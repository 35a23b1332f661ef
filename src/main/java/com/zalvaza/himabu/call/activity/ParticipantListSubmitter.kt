/*
 * Callback that opens the invite dialog from the participant ids held by the recycler view's
 * adapter and the call manager's call info, passing the call end time and, for outgoing calls, the
 * call id; it does nothing when either the adapter or the call info is null.
 */
package com.zalvaza.himabu.call.activity

import androidx.recyclerview.widget.RecyclerView
import com.zalvaza.himabu.R

/**
 * submits the participant list together with the current call state
 */
internal class ParticipantListSubmitter (private val activity: WebRtcActivity) : () -> Unit {
    override fun invoke() {
        val recycler = activity.findViewById<RecyclerView>(R.id.recyclerView)
        if (recycler.adapter != null) {
            val participantAdapter = activity.findViewById<RecyclerView>(R.id.recyclerView)
                .adapter as WebRtcActivity.ParticipantAdapter
            val participants = participantAdapter.participantIds
            val state = activity.callManager.callInfo
            if (state != null) {
                val endTime = state.endTime
                var callId: Long? = null
                // Incoming calls, or outgoing ones without an id, pass a null callId.
                if (state.outgoing && state.callId != null) {
                    callId = state.callId
                }
                activity.showInviteDialog(endTime, participants, callId)
            }
        }
    }
}
