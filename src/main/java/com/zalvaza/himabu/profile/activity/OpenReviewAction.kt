/*
 * Callback that starts CreateUserReviewActivity from the profile activity for the user captured at
 * construction.
 */
package com.zalvaza.himabu.profile.activity

import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.review.activity.CreateUserReviewActivity

internal class OpenReviewAction(
    private val activity: ProfileActivity,
    private val user: User
) : () -> Unit {

    override fun invoke() {
        CreateUserReviewActivity.start(activity, user)
    }
}
