package com.zalvaza.himabu.call.activity

import android.view.View
import com.zalvaza.himabu.model.realm.User

/**
 * [View.OnClickListener] from [WebRtcActivity]'s participant adapter; passes
 * [user] to the activity.
 */
internal class RecommendUserClickListener(
    private val owner: WebRtcActivity.ParticipantAdapter,
    private val user: User
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The clicked view is ignored; the user bound at construction is passed on.
        owner.activity.showParticipantMenu(user)
    }
}
