/*
 * After the success alert returns a result, this turns off the Twitter following banner preference
 * and passes the presenter's current banners and activities back to the view so the list is shown
 * again.
 */
package com.zalvaza.himabu.notification.activity

import io.reactivex.functions.Consumer

internal class FollowRefreshConsumer(private val followSuccess: FollowSuccessConsumer):
        Consumer<Boolean> {
    override fun accept(t: Boolean?) {
        followSuccess.presenter.run {
            prefs.shouldShowTwitterFollowingBanner = false
            view.showActivities(banners, activities)
        }
    }
}
