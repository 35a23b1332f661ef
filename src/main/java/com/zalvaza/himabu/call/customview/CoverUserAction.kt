package com.zalvaza.himabu.call.customview

import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.profile.UserFollowManager

class CoverUserAction(val coverView: VideoCoverView, val profile: UserFollowManager, val user: User) : () -> Unit {
    /**
     * Delegates entirely to the cover's toggleFollow with this profile manager.
     */
    override fun invoke() {
        coverView.toggleFollow(profile, user)
    }
}
