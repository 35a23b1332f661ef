package com.zalvaza.himabu.call.activity

import android.content.DialogInterface
import com.zalvaza.himabu.model.realm.User

/**
 * handles the option chosen for a call participant
 */
internal class ParticipantMenuListener(
    private val activity: WebRtcActivity,
    private val user: User
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Indexes 0 and 1 have their own handlers; every other index goes to openReport.
        when (which) {
            0 -> activity.openProfile(user)
            1 -> activity.kickParticipant(user)
            else -> activity.openReport(user)
        }
    }
}
