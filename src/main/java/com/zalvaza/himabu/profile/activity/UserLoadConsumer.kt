/*
 * Applies a loaded user to the profile activity: stores it, swaps in the profile fragment and
 * updates the letter button; a response with a null user leaves everything unchanged.
 */
package com.zalvaza.himabu.profile.activity

import com.zalvaza.himabu.api.response.GetUserResponse
import com.zalvaza.himabu.model.realm.User
import io.reactivex.functions.Consumer

internal class UserLoadConsumer(
    private val activity: ProfileActivity
) : Consumer<GetUserResponse> {

    override fun accept(response: GetUserResponse) {
        if (response.user != null) {
            activity.user = response.user
            activity.replaceProfileFragment(activity.user)
            // The !! throws if user is null right after it is set.
            activity.updateLetterFab(activity.user!!)
        }
    }
}
