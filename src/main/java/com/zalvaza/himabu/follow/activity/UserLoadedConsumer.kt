/*
 * Copies the follower and following counts from a refreshed user into FollowActivity, then redraws
 * its title. When the response has no user, the counts are left as they were but the title is
 * still refreshed.
 */
package com.zalvaza.himabu.follow.activity

import com.zalvaza.himabu.api.response.GetUserResponse
import io.reactivex.functions.Consumer

internal class UserLoadedConsumer(private val activity: FollowActivity) : Consumer<GetUserResponse> {
    override fun accept(response: GetUserResponse) {
        response.user?.let { user ->
            FollowActivity.setFollowersCount(activity, user.followersCount)
            FollowActivity.setFollowingCount(activity, user.followingsCount)
        }
        FollowActivity.refreshTitle(activity)
    }
}
