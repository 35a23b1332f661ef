package com.zalvaza.himabu.profile.activity

import com.zalvaza.himabu.api.response.GetUserResponse
import com.zalvaza.himabu.model.realm.User
import io.reactivex.functions.Consumer

internal class UserLoadConsumer(
    private val activity: ProfileActivity
) : Consumer<GetUserResponse> {

    override fun accept(response: GetUserResponse) {
        // A response without a user is ignored, and nothing is shown.
        if (response.user != null) {
            setUser(activity, response.user)
            showProfileFragment(activity, getUser(activity))
            // The !! throws if getUser yields null right after setUser.
            setupLetterFab(activity, getUser(activity)!!)
        }
    }
}
