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
        // Indexes 0 and 1 have their own handlers; every other index goes to onUserMenuOtherItem.
        when (which) {
            0 -> activity.onUserMenuFirstItem(user)
            1 -> activity.onUserMenuSecondItem(user)
            else -> activity.onUserMenuOtherItem(user)
        }
    }
}
